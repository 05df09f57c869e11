/*
 * Serves test statuses under /api/v2/flaw/test_status, with TestStatusService bound through
 * WebFormsSupport. Add, edit, list and delete come from the item interfaces, since the class
 * declares no handlers. A static block registers the statuses for search by name. Unlike the story
 * status controller, it does not implement GroupableController.
 */
package systems.solririx.flaw.controller;

import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import systems.solririx.flaw.form.TestStatusForm;
import systems.solririx.flaw.model.TestStatusModel;
import systems.solririx.flaw.service.TestStatusService;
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
@RequestMapping({"/api/v2/flaw/test_status"})
@WebFormsSupport({TestStatusService.class})
@CrossOrigin
public class TestStatusController extends ApplicationContext implements AddItemController<TestStatusModel, TestStatusForm>, EditItemController<TestStatusModel, TestStatusForm>, ListItemController<TestStatusModel, TestStatusForm>, DeleteItemController {
  static {
    // Runs once, when the class is initialized, and registers "test_status" on the name field with
    // TestStatusService.
    SearchEntityApi.registerSearch("test_status", new SearcherInfo("name", TestStatusService.class));
  }
  
  // The only constructor, so Spring injects the WebContext, which is forwarded untouched to
  // ApplicationContext.
  public TestStatusController(WebContext context) {
    super(context);
  }
}
