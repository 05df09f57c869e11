/*
 * Serves epic type records as a REST resource under /api/v2/flaw/epic_type, with EpicTypeService
 * named in the forms annotation. The class declares only a constructor and a static block.
 * Endpoint behaviour comes from the add, edit, grouping, list and delete interfaces and the
 * ApplicationContext superclass.
 */
package systems.solririx.flaw.controller;

import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import systems.solririx.flaw.form.EpicTypeForm;
import systems.solririx.flaw.model.EpicTypeModel;
import systems.solririx.flaw.service.EpicTypeService;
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
@RequestMapping("/api/v2/flaw/epic_type")
@WebFormsSupport(EpicTypeService.class)
@CrossOrigin
public class EpicTypeController extends ApplicationContext implements
        AddItemController<EpicTypeModel, EpicTypeForm>,
        EditItemController<EpicTypeModel, EpicTypeForm>,
        GroupableController,
        ListItemController<EpicTypeModel, EpicTypeForm>,
        DeleteItemController {
    static {
        // Executed one time at class initialization. It binds the "epic_type" key, equal to the
        // mapping's last path segment, to the "name" field and EpicTypeService.
        SearchEntityApi.registerSearch("epic_type", new SearcherInfo("name", EpicTypeService.class));
    }

    public EpicTypeController(WebContext context) {
        super(context);
    }
}
