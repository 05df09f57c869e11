/*
 * Serves epic status records as a REST resource under /api/v2/flaw/epic_status, with
 * EpicStatusService named in the forms annotation. The class writes no endpoints itself and relies
 * on the add, edit, grouping, list and delete interfaces plus the superclass. It also registers
 * "epic_status" for entity search when it is loaded.
 */
package systems.solririx.flaw.controller;

import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import systems.solririx.flaw.form.EpicStatusForm;
import systems.solririx.flaw.model.EpicStatusModel;
import systems.solririx.flaw.service.EpicStatusService;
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
@RequestMapping("/api/v2/flaw/epic_status")
@WebFormsSupport(EpicStatusService.class)
@CrossOrigin
public class EpicStatusController extends ApplicationContext implements
        AddItemController<EpicStatusModel, EpicStatusForm>,
        EditItemController<EpicStatusModel, EpicStatusForm>,
        GroupableController,
        ListItemController<EpicStatusModel, EpicStatusForm>,
        DeleteItemController {
    static {
        // This static block runs once per class initialization. It ties the "epic_status" key,
        // matching the mapping suffix, to the "name" field and EpicStatusService, so the key is
        // absent until this class has been initialized.
        SearchEntityApi.registerSearch("epic_status", new SearcherInfo("name", EpicStatusService.class));
    }

    public EpicStatusController(WebContext context) {
        super(context);
    }
}
