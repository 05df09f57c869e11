/*
 * Serves project history entries under /api/v2/flaw/project_history, with add, edit, list and
 * delete behaviour from the implemented interfaces, backed by ProjectHistoryService. It implements
 * no GroupableController and registers no search key, so history entries are reached only through
 * these item endpoints.
 */
package systems.solririx.flaw.controller;

import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import systems.solririx.flaw.form.ProjectHistoryForm;
import systems.solririx.flaw.model.ProjectHistoryModel;
import systems.solririx.flaw.service.ProjectHistoryService;
import systems.solririx.shared.annotations.WebFormsSupport;
import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.controller.items.AddItemController;
import systems.solririx.shared.controller.items.DeleteItemController;
import systems.solririx.shared.controller.items.EditItemController;
import systems.solririx.shared.controller.items.ListItemController;
import systems.solririx.shared.utils.ApplicationContext;

@RestController
@RequestMapping("/api/v2/flaw/project_history")
@WebFormsSupport(ProjectHistoryService.class)
@CrossOrigin
public class ProjectHistoryController extends ApplicationContext implements AddItemController<ProjectHistoryModel, ProjectHistoryForm>,
        EditItemController<ProjectHistoryModel, ProjectHistoryForm>, ListItemController<ProjectHistoryModel, ProjectHistoryForm>, DeleteItemController {

    /**
     * Sole constructor, which Spring uses for injection. The WebContext is forwarded to
     * ApplicationContext as is.
     */
    public ProjectHistoryController(WebContext context) {
        super(context);
    }
}
