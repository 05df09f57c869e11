/*
 * Serves project records under /api/v2/flaw/project, with the shared add, edit, list, group and
 * delete behaviour plus workflow moves. ProjectService is where all the work happens: getService
 * resolves it from the context, and promote and demote pass an id to it. Each of those two then
 * wraps the returned project with createFormHolder. getFlow gives the workflow side the
 * ProjectFlowModel that belongs to a given project.
 */
package systems.solririx.flaw.controller;

import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import systems.solririx.flaw.form.ProjectForm;
import systems.solririx.flaw.form.WorkFlowFormHolder;
import systems.solririx.flaw.model.ProjectFlowModel;
import systems.solririx.flaw.model.ProjectModel;
import systems.solririx.flaw.service.ProjectService;
import systems.solririx.shared.annotations.WebFormsSupport;
import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.controller.SearchEntityApi;
import systems.solririx.shared.controller.SearcherInfo;
import systems.solririx.shared.controller.items.AddItemController;
import systems.solririx.shared.controller.items.DeleteItemController;
import systems.solririx.shared.controller.items.EditItemController;
import systems.solririx.shared.controller.items.ListItemController;
import systems.solririx.shared.utils.ApplicationContext;

@RestController
@RequestMapping("/api/v2/flaw/project")
@WebFormsSupport(ProjectService.class)
@CrossOrigin
public class ProjectController extends ApplicationContext implements AddItemController<ProjectModel, ProjectForm>,
        EditItemController<ProjectModel, ProjectForm>, ListItemController<ProjectModel, ProjectForm>, GroupableController,
        DeleteItemController, WorkFlowController<ProjectModel, ProjectForm, ProjectFlowModel> {

    static {
        SearchEntityApi.registerSearch("project", new SearcherInfo("name", ProjectService.class));
    }

    public ProjectController(WebContext context) {
        super(context);
    }

    @Override
    public ProjectService getService() {
        // Looked up from the context on every call instead of being kept in a field, so the
        // overridden getService and the explicit calls below all go through the same lookup.
        return getBean(ProjectService.class);
    }

    @Override
    public ProjectFlowModel getFlow(ProjectModel model) {
        // The flow is read directly from the project model, with no separate query, so the answer
        // depends only on the project instance passed in.
        return model.getProjectFlow();
    }

    /**
     * Moves the project along its flow through ProjectService, which writes its history.
     */
    @Override
    public WorkFlowFormHolder promote(Long id) {
        // ProjectService makes the state change. This line only turns the project it returns into
        // a WorkFlowFormHolder for the response.
        return createFormHolder(getService().promote(id));
    }

    @Override
    public WorkFlowFormHolder demote(Long id) {
        // Same shape as promote but in the other direction: ProjectService.demote does the work,
        // and its result is wrapped by createFormHolder in the same way.
        return createFormHolder(getService().demote(id));
    }
}
