/*
 * Serves sprint flow definitions under /api/v2/flaw/sprint_flow. Add, edit, group, list and delete
 * behaviour comes from the implemented interfaces, with SprintFlowService as the backing service.
 * These are the SprintFlowModel records that SprintController returns from getFlow. The class only
 * registers a search key and defines a constructor.
 */
package systems.solririx.flaw.controller;

import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import systems.solririx.flaw.form.SprintFlowForm;
import systems.solririx.flaw.model.SprintFlowModel;
import systems.solririx.flaw.service.SprintFlowService;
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
@RequestMapping("/api/v2/flaw/sprint_flow")
@WebFormsSupport(SprintFlowService.class)
@CrossOrigin
public class SprintFlowController extends ApplicationContext implements AddItemController<SprintFlowModel, SprintFlowForm>,
        EditItemController<SprintFlowModel, SprintFlowForm>, GroupableController, ListItemController<SprintFlowModel, SprintFlowForm>, DeleteItemController {

    static {
        // Static, so it runs once when the class is initialized. It registers "sprint_flow" with a
        // SearcherInfo built from "name" and SprintFlowService.
        SearchEntityApi.registerSearch("sprint_flow", new SearcherInfo("name", SprintFlowService.class));
    }

    /**
     * The single constructor, so Spring must inject a WebContext. It is passed straight up to
     * ApplicationContext.
     */
    public SprintFlowController(WebContext context) {
        super(context);
    }
}
