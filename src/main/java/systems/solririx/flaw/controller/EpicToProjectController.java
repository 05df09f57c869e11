/*
 * Serves epic-to-project records as a REST resource under /api/v2/flaw/epic_to_project, with
 * EpicToProjectService named in the forms annotation. The add, edit, list and delete interfaces
 * supply any handling. Unlike most sibling controllers in this package, it does not implement
 * GroupableController. It does register an "epic_to_project" search key when the class loads.
 */
package systems.solririx.flaw.controller;

import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import systems.solririx.flaw.form.EpicToProjectForm;
import systems.solririx.flaw.model.EpicToProjectModel;
import systems.solririx.flaw.service.EpicToProjectService;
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
@RequestMapping("/api/v2/flaw/epic_to_project")
@WebFormsSupport(EpicToProjectService.class)
@CrossOrigin
public class EpicToProjectController extends ApplicationContext implements
        AddItemController<EpicToProjectModel, EpicToProjectForm>,
        EditItemController<EpicToProjectModel, EpicToProjectForm>,
        ListItemController<EpicToProjectModel, EpicToProjectForm>,
        DeleteItemController {
    static {
        // Runs once when the class is initialized. It maps "epic_to_project", the same text as the
        // mapping's last segment, to the "name" field and EpicToProjectService; an exception here
        // would make initialization of this controller class fail.
        SearchEntityApi.registerSearch("epic_to_project", new SearcherInfo("name", EpicToProjectService.class));
    }

    public EpicToProjectController(WebContext context) {
        super(context);
    }
}
