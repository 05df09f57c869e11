/*
 * REST controller for checklists at /api/v2/flaw/checklist. It provides add, edit, list and delete
 * through the shared item interfaces, with ChecklistService as the backing service through
 * WebFormsSupport.
 */
package systems.solririx.flaw.controller;

import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import systems.solririx.flaw.form.ChecklistForm;
import systems.solririx.flaw.model.ChecklistModel;
import systems.solririx.flaw.service.ChecklistService;
import systems.solririx.shared.annotations.WebFormsSupport;
import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.controller.items.AddItemController;
import systems.solririx.shared.controller.items.DeleteItemController;
import systems.solririx.shared.controller.items.EditItemController;
import systems.solririx.shared.controller.items.ListItemController;
import systems.solririx.shared.utils.ApplicationContext;

/**
 * There is no get-by-id interface and no entity-search registration, so checklists are reached
 * only through the list and the edit and delete routes.
 */
@RestController
@RequestMapping("/api/v2/flaw/checklist")
@WebFormsSupport(ChecklistService.class)
@CrossOrigin
public class ChecklistController extends ApplicationContext implements AddItemController<ChecklistModel, ChecklistForm>,
        EditItemController<ChecklistModel, ChecklistForm>,
        ListItemController<ChecklistModel, ChecklistForm>,
        DeleteItemController {

    /**
     * Passes the WebContext to ApplicationContext, the source of the bean lookups the default
     * interface methods rely on.
     */
    public ChecklistController(WebContext context) {
        super(context);
    }
}
