/*
 * REST controller for components at /api/v2/flaw/component. It has add, edit, list and delete
 * endpoints from the shared item interfaces, backed by ComponentService. It also registers
 * components for entity search by name.
 */
package systems.solririx.flaw.controller;

import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import systems.solririx.flaw.form.ComponentForm;
import systems.solririx.flaw.model.ComponentModel;
import systems.solririx.flaw.service.ComponentService;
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
@RequestMapping("/api/v2/flaw/component")
@WebFormsSupport(ComponentService.class)
@CrossOrigin
public class ComponentController extends ApplicationContext implements AddItemController<ComponentModel, ComponentForm>,EditItemController<ComponentModel, ComponentForm>,
        ListItemController<ComponentModel,ComponentForm>,
        DeleteItemController{

    static {
        // Runs once when the class loads; it maps the search key "component" to the "name" field
        // and ComponentService in SearchEntityApi's registry.
        SearchEntityApi.registerSearch("component",new SearcherInfo("name", ComponentService.class));
    }

    /**
     * The WebContext goes to ApplicationContext, which provides the lookups used by the default
     * interface methods.
     */
    public ComponentController(WebContext context) {
        super(context);
    }
}
