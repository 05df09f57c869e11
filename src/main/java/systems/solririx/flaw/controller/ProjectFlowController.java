/*
 * Serves project flow definitions under /api/v2/flaw/project_flow, with add, edit, list, group and
 * delete behaviour from the implemented interfaces and ProjectFlowService named as the backing
 * service. These are the ProjectFlowModel records that ProjectController reads through getFlow.
 * Apart from its constructor, the class only registers a search entry.
 */
package systems.solririx.flaw.controller;

import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import systems.solririx.flaw.form.ProjectFlowForm;
import systems.solririx.flaw.model.ProjectFlowModel;
import systems.solririx.flaw.service.ProjectFlowService;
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
@RequestMapping("/api/v2/flaw/project_flow")
@WebFormsSupport(ProjectFlowService.class)
@CrossOrigin
public class ProjectFlowController extends ApplicationContext implements AddItemController<ProjectFlowModel, ProjectFlowForm>,
        EditItemController<ProjectFlowModel, ProjectFlowForm>, ListItemController<ProjectFlowModel, ProjectFlowForm>, GroupableController, DeleteItemController {

    static {
        // Static, so it runs once at class initialization, not per request. It registers the
        // "project_flow" key with a SearcherInfo built from "name" and ProjectFlowService.
        SearchEntityApi.registerSearch("project_flow", new SearcherInfo("name", ProjectFlowService.class));
    }

    /**
     * The single constructor, so Spring must inject a WebContext here. It goes straight to
     * ApplicationContext.
     */
    public ProjectFlowController(WebContext context) {
        super(context);
    }
}
