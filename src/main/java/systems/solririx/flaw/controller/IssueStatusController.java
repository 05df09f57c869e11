/*
 * Exposes issue statuses under /api/v2/flaw/issue_status, with endpoints from the add, edit, list
 * and delete item controller interfaces and GroupableController. The class adds only a constructor
 * and a search registration. IssueFlowStageController fetches it as a bean and uses its inherited
 * toForm and fromForm for each stage's prev, current and next status, so conversion changes here
 * also reach flow stages.
 */
package systems.solririx.flaw.controller;

import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import systems.solririx.flaw.form.IssueStatusForm;
import systems.solririx.flaw.model.IssueStatusModel;
import systems.solririx.flaw.service.IssueStatusService;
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
@RequestMapping("/api/v2/flaw/issue_status")
@WebFormsSupport(IssueStatusService.class)
@CrossOrigin
public class IssueStatusController extends ApplicationContext implements AddItemController<IssueStatusModel, IssueStatusForm>, EditItemController<IssueStatusModel, IssueStatusForm>, GroupableController,  ListItemController<IssueStatusModel, IssueStatusForm>, DeleteItemController {
    static {
        // Runs once when the class is initialized, registering issue_status with the name field
        // and IssueStatusService.
        SearchEntityApi.registerSearch("issue_status", new SearcherInfo("name", IssueStatusService.class));
    }

    public IssueStatusController(WebContext context) {
        super(context);

    }
}
