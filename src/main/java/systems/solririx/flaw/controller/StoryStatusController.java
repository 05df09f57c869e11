/*
 * Serves story statuses under /api/v2/flaw/story_status, with StoryStatusService bound through
 * WebFormsSupport. Add, edit, list, grouping and delete come from the implemented interfaces,
 * since the class declares no handlers. A static initializer makes statuses searchable by name
 * under their own key as soon as the class is loaded.
 */
package systems.solririx.flaw.controller;

import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import systems.solririx.flaw.form.StoryStatusForm;
import systems.solririx.flaw.model.StoryStatusModel;
import systems.solririx.flaw.service.StoryStatusService;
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
@RequestMapping({"/api/v2/flaw/story_status"})
@WebFormsSupport({StoryStatusService.class})
@CrossOrigin
public class StoryStatusController extends ApplicationContext implements AddItemController<StoryStatusModel, StoryStatusForm>, EditItemController<StoryStatusModel, StoryStatusForm>, ListItemController<StoryStatusModel, StoryStatusForm>, GroupableController, DeleteItemController {
  static {
    // Runs once per class initialization and registers "story_status" with the name field and
    // StoryStatusService. The key matches the last segment of the request path.
    SearchEntityApi.registerSearch("story_status", new SearcherInfo("name", StoryStatusService.class));
  }
  
  // The only constructor, so Spring injects the WebContext, which passes straight to
  // ApplicationContext.
  public StoryStatusController(WebContext context) {
    super(context);
  }
}
