/*
 * Serves project status records under /api/v2/flaw/project_status. Adding, editing, listing,
 * grouping and deleting come from the implemented interfaces, with ProjectStatusService as the
 * backing service named in @WebFormsSupport. Besides its constructor, the class only registers a
 * search entry under a fixed key.
 */
package systems.solririx.flaw.controller;

import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import systems.solririx.flaw.form.ProjectStatusForm;
import systems.solririx.flaw.model.ProjectStatusModel;
import systems.solririx.flaw.service.ProjectStatusService;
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
@RequestMapping("/api/v2/flaw/project_status")
@WebFormsSupport(ProjectStatusService.class)
@CrossOrigin
public class ProjectStatusController extends ApplicationContext implements AddItemController<ProjectStatusModel, ProjectStatusForm>,
        EditItemController<ProjectStatusModel, ProjectStatusForm>, ListItemController<ProjectStatusModel, ProjectStatusForm>,
        GroupableController, DeleteItemController {

    static {
        // Runs a single time when the class is initialized. It registers "project_status" with a
        // SearcherInfo built from "name" and ProjectStatusService, so the entry exists before the
        // first request.
        SearchEntityApi.registerSearch("project_status", new SearcherInfo("name", ProjectStatusService.class));
    }

    /**
     * The one constructor, so Spring must provide a WebContext. It is passed straight to
     * ApplicationContext.
     */
    public ProjectStatusController(WebContext context) {
        super(context);
    }
}
