/*
 * Serves epic link type records as a REST resource under /api/v2/flaw/epic_link_type, with
 * EpicLinkTypeService named in the forms annotation. The class adds no handlers; whatever
 * endpoints it has come from the add, grouping, edit, list and delete interfaces and the
 * superclass. Its one piece of logic is the static registration of a search key.
 */
package systems.solririx.flaw.controller;

import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import systems.solririx.flaw.form.EpicLinkTypeForm;
import systems.solririx.flaw.model.EpicLinkTypeModel;
import systems.solririx.flaw.service.EpicLinkTypeService;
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
@RequestMapping("/api/v2/flaw/epic_link_type")
@WebFormsSupport(EpicLinkTypeService.class)
@CrossOrigin
public class EpicLinkTypeController extends ApplicationContext implements
        AddItemController<EpicLinkTypeModel, EpicLinkTypeForm>,
        GroupableController,
        EditItemController<EpicLinkTypeModel, EpicLinkTypeForm>,
        ListItemController<EpicLinkTypeModel, EpicLinkTypeForm>,
        DeleteItemController {
    static {
        // Evaluated a single time when the JVM initializes the class. The key "epic_link_type" is
        // the same text as the mapping's final segment, and it is paired with the "name" field and
        // EpicLinkTypeService.
        SearchEntityApi.registerSearch("epic_link_type", new SearcherInfo("name", EpicLinkTypeService.class));
    }

    public EpicLinkTypeController(WebContext context) {
        super(context);
    }
}
