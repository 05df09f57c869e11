/*
 * Serves sprint status records under /api/v2/flaw/sprint_status. Add, edit, list, group and delete
 * behaviour comes from the implemented interfaces, with SprintStatusService as the backing service
 * named in @WebFormsSupport. Beyond its constructor, the class only registers a search entry under
 * a fixed key.
 */
package systems.solririx.flaw.controller;

import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import systems.solririx.flaw.form.SprintStatusForm;
import systems.solririx.flaw.model.SprintStatusModel;
import systems.solririx.flaw.service.SprintStatusService;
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
@RequestMapping("/api/v2/flaw/sprint_status")
@WebFormsSupport(SprintStatusService.class)
@CrossOrigin
public class SprintStatusController extends ApplicationContext implements AddItemController<SprintStatusModel, SprintStatusForm>,
        EditItemController<SprintStatusModel, SprintStatusForm>, ListItemController<SprintStatusModel, SprintStatusForm>, GroupableController, DeleteItemController {

    static {
        // Runs a single time at class initialization, before any request is served. It registers
        // "sprint_status" with a SearcherInfo built from "name" and SprintStatusService.
        SearchEntityApi.registerSearch("sprint_status", new SearcherInfo("name", SprintStatusService.class));
    }

    /**
     * Sole constructor, so Spring must provide a WebContext. It is handed directly to
     * ApplicationContext.
     */
    public SprintStatusController(WebContext context) {
        super(context);
    }
}
