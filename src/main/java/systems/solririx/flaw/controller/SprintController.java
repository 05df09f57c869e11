/*
 * Serves sprints under /api/v2/flaw/sprint. It combines the shared add, edit, list, group and
 * delete behaviour with item counting and workflow support tied to SprintFlowModel. It adds two
 * read endpoints: one returns a sprint's progress view from SprintProgressViewRepo, and the other
 * returns the sprint's issues from IssueService. getFlow links each sprint to its flow, and
 * fetchForm pins the list controller's form version. Unlike the other registrations, the search
 * entry here is built from "description".
 */
package systems.solririx.flaw.controller;

import java.util.List;
import java.util.Map;

import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import systems.solririx.flaw.form.SprintForm;
import systems.solririx.flaw.model.SprintFlowModel;
import systems.solririx.flaw.model.SprintModel;
import systems.solririx.flaw.model.view.SprintProgressView;
import systems.solririx.flaw.repo.SprintProgressViewRepo;
import systems.solririx.flaw.service.issue.IssueService;
import systems.solririx.flaw.service.issue.ItemCounter;
import systems.solririx.flaw.service.sprint.SprintService;
import systems.solririx.shared.annotations.WebFormsSupport;
import systems.solririx.shared.annotations.security.WithRole;
import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.controller.SearchEntityApi;
import systems.solririx.shared.controller.SearcherInfo;
import systems.solririx.shared.controller.items.AddItemController;
import systems.solririx.shared.controller.items.DeleteItemController;
import systems.solririx.shared.controller.items.EditItemController;
import systems.solririx.shared.controller.items.ListItemController;
import systems.solririx.shared.exceptions.ItemNotFoundException;
import systems.solririx.shared.utils.ApplicationContext;
import systems.solririx.shared.utils.GeneratedPojoList;

@RestController
@RequestMapping("/api/v2/flaw/sprint")
@WebFormsSupport(SprintService.class)
@CrossOrigin
public class SprintController extends ApplicationContext implements AddItemController<SprintModel, SprintForm>,
        EditItemController<SprintModel, SprintForm>, ItemCounter, ListItemController<SprintModel, SprintForm>, GroupableController,
        DeleteItemController, WorkFlowController<SprintModel, SprintForm, SprintFlowModel> {

    static {
        // Runs once at class initialization. The "sprint" key uses "description" where the sibling
        // controllers use "name", so SearcherInfo receives a different field string for sprints.
        SearchEntityApi.registerSearch("sprint", new SearcherInfo("description", SprintService.class));
    }

    /**
     * GET /api/v2/flaw/sprint/progress/{id}, which returns JSON. The id path segment binds
     * explicitly to the parameter by the name "id".
     */
    @WithRole
    @GetMapping(value = "/progress/{id}", produces = "application/json")
    public SprintProgressView getProgress(@PathVariable("id") Long id) {
        // findBySprintId gives an Optional. When it is empty, orElseThrow raises
        // ItemNotFoundException carrying the requested id, so a missing sprint progress row ends
        // the request with that exception, not a null body.
        return getContext().getBean(SprintProgressViewRepo.class).findBySprintId(id)
                .orElseThrow(() -> new ItemNotFoundException(id));
    }

    /**
     * GET /api/v2/flaw/sprint/issues/{id}, which produces JSON, with the id bound by name from the
     * path.
     */
    @WithRole
    @GetMapping(value = "/issues/{id}", produces = "application/json")
    public List<Map<String, Object>> getSprintIssues(@PathVariable("id") Long id) {
        // Each issue comes back as a Map of column name to value, and the list is returned exactly
        // as IssueService builds it. For a sprint with no issues the response is whatever list the
        // service returns.
        return getContext().getBean(IssueService.class).findBySprintId(id);
    }

    /**
     * The only constructor, so Spring must supply a WebContext. It is handed to ApplicationContext
     * unchanged.
     */
    public SprintController(WebContext context) {
        super(context);
    }

    /**
     * Overrides fetchForm only to delegate explicitly to ListItemController's default. This fixes
     * which implemented interface's version the sprint controller uses.
     */
    @Override
    public GeneratedPojoList fetchForm() {
        return ListItemController.super.fetchForm();
    }

    @Override
    public SprintFlowModel getFlow(SprintModel model) {
        // The flow is read straight off the sprint model, so the workflow side sees the
        // SprintFlowModel attached to the loaded sprint.
        return model.getSprintFlow();
    }
}
