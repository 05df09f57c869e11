/*
 * Exposes issue link types under /api/v2/flaw/issue_link_type. The class adds only a constructor
 * and a search registration. Its endpoints come from the add, edit, list and delete item
 * controller interfaces plus GroupableController, working through the IssueLinkTypeService named
 * in WebFormsSupport.
 */
package systems.solririx.flaw.controller;

import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import systems.solririx.flaw.form.IssueLinkTypeForm;
import systems.solririx.flaw.model.IssueLinkTypeModel;
import systems.solririx.flaw.service.IssueLinkTypeService;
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
@RequestMapping("/api/v2/flaw/issue_link_type")
@WebFormsSupport(IssueLinkTypeService.class)
@CrossOrigin
public class IssueLinkTypeController extends ApplicationContext implements AddItemController<IssueLinkTypeModel, IssueLinkTypeForm>, EditItemController<IssueLinkTypeModel, IssueLinkTypeForm>, GroupableController,  ListItemController<IssueLinkTypeModel, IssueLinkTypeForm>, DeleteItemController {
    static {
        // Runs once at class initialization, before the constructor can be called. It registers
        // issue_link_type with SearchEntityApi, searching on the name field through
        // IssueLinkTypeService.
        SearchEntityApi.registerSearch("issue_link_type", new SearcherInfo("name", IssueLinkTypeService.class));
    }

    public IssueLinkTypeController(WebContext context) {
        super(context);
    }
}
