/*
 * Serves epic flow records as a REST resource under /api/v2/flaw/epic_flow, with EpicFlowService
 * named in the forms annotation. Apart from the constructor, its only code is a static search
 * registration. Any endpoint behaviour comes from the add, edit, list, grouping and delete
 * interfaces it implements and from the superclass.
 */
package systems.solririx.flaw.controller;

import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import systems.solririx.flaw.form.EpicFlowForm;
import systems.solririx.flaw.model.EpicFlowModel;
import systems.solririx.flaw.service.EpicFlowService;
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
@RequestMapping("/api/v2/flaw/epic_flow")
@WebFormsSupport(EpicFlowService.class)
@CrossOrigin
public class EpicFlowController extends ApplicationContext implements
        AddItemController<EpicFlowModel, EpicFlowForm>,
        EditItemController<EpicFlowModel, EpicFlowForm>,
        ListItemController<EpicFlowModel, EpicFlowForm>,
        GroupableController,
        DeleteItemController {
    static {
        // Executed once at class initialization. It binds the key "epic_flow", which matches the
        // mapping's last path segment, to the "name" field and EpicFlowService, so the key is
        // available only after this class has been loaded.
        SearchEntityApi.registerSearch("epic_flow", new SearcherInfo("name", EpicFlowService.class));
    }

    public EpicFlowController(WebContext context) {
        super(context);
    }
}
