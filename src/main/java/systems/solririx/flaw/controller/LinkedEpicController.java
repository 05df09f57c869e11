/*
 * Exposes linked epics under /api/v2/flaw/linked_epic. The class adds only a constructor and a
 * search registration. Its endpoints come from the add, edit, list and delete item controller
 * interfaces, working through the LinkedEpicService named in WebFormsSupport. Unlike the issue
 * type, status and link type controllers, it does not implement GroupableController.
 */
package systems.solririx.flaw.controller;

import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import systems.solririx.flaw.form.LinkedEpicForm;
import systems.solririx.flaw.model.LinkedEpicModel;
import systems.solririx.flaw.service.LinkedEpicService;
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
@RequestMapping("/api/v2/flaw/linked_epic")
@WebFormsSupport(LinkedEpicService.class)
@CrossOrigin
public class LinkedEpicController extends ApplicationContext
        implements AddItemController<LinkedEpicModel, LinkedEpicForm>,
        EditItemController<LinkedEpicModel, LinkedEpicForm>,
        ListItemController<LinkedEpicModel, LinkedEpicForm>,
        DeleteItemController {
    static {
        // Runs once when the class is initialized, before any instance is built. It registers
        // linked_epic with SearchEntityApi, searching on the name field through LinkedEpicService.
        SearchEntityApi.registerSearch("linked_epic", new SearcherInfo("name", LinkedEpicService.class));
    }

    public LinkedEpicController(WebContext context) {
        super(context);
    }
}
