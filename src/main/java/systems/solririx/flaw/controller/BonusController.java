/*
 * REST controller for bonuses at /api/v2/flaw/bonus. Its add, edit, list and delete endpoints come
 * from the shared item interfaces, backed by BonusService through WebFormsSupport.
 */
package systems.solririx.flaw.controller;

import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import systems.solririx.flaw.form.BonusForm;
import systems.solririx.flaw.model.BonusModel;
import systems.solririx.flaw.service.BonusService;
import systems.solririx.shared.annotations.WebFormsSupport;
import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.controller.items.AddItemController;
import systems.solririx.shared.controller.items.DeleteItemController;
import systems.solririx.shared.controller.items.EditItemController;
import systems.solririx.shared.controller.items.ListItemController;
import systems.solririx.shared.utils.ApplicationContext;

/**
 * No get-by-id interface and no search registration here, so those routes are not offered for
 * bonuses.
 */
@RestController
@RequestMapping("/api/v2/flaw/bonus")
@WebFormsSupport(BonusService.class)
@CrossOrigin
public class BonusController extends ApplicationContext implements AddItemController<BonusModel, BonusForm>, EditItemController<BonusModel, BonusForm>,
        ListItemController<BonusModel, BonusForm>, DeleteItemController {
    /**
     * The WebContext goes to ApplicationContext, which supplies the bean and context lookups the
     * inherited interfaces use.
     */
    public BonusController(WebContext context) {
        super(context);
    }
}
