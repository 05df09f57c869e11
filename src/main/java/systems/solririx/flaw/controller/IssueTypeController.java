/*
 * Exposes issue types under /api/v2/flaw/issue_type. The class adds only a constructor and a
 * search registration. Its endpoints come from the add, edit, list and delete item controller
 * interfaces and GroupableController, working through the IssueTypeService named in
 * WebFormsSupport.
 */
package systems.solririx.flaw.controller;

import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import systems.solririx.flaw.form.IssueTypeForm;
import systems.solririx.flaw.model.IssueTypeModel;
import systems.solririx.flaw.service.IssueTypeService;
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
@RequestMapping("/api/v2/flaw/issue_type")
@WebFormsSupport(IssueTypeService.class)
@CrossOrigin
public class IssueTypeController extends ApplicationContext implements  AddItemController<IssueTypeModel, IssueTypeForm>, EditItemController<IssueTypeModel, IssueTypeForm>, ListItemController<IssueTypeModel, IssueTypeForm>, GroupableController, DeleteItemController {
    static {
        // Runs once when the class is initialized, before any instance is built. It registers
        // issue_type with SearchEntityApi, searching on the name field through IssueTypeService.
        SearchEntityApi.registerSearch("issue_type", new SearcherInfo("name", IssueTypeService.class));
    }

    public IssueTypeController(WebContext context) {
        super(context);
    }

}
