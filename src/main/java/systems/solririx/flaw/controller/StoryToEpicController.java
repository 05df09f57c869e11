/*
 * Serves story-to-epic records under /api/v2/flaw/story_to_epic, with StoryToEpicService bound
 * through WebFormsSupport. Add, edit, list and delete come from the item interfaces. It does not
 * implement GroupableController, unlike the story, status and type controllers. The static block
 * still makes the records searchable on a name field.
 */
package systems.solririx.flaw.controller;

import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import systems.solririx.flaw.form.StoryToEpicForm;
import systems.solririx.flaw.model.StoryToEpicModel;
import systems.solririx.flaw.service.StoryToEpicService;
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
@RequestMapping({"/api/v2/flaw/story_to_epic"})
@WebFormsSupport({StoryToEpicService.class})
@CrossOrigin
public class StoryToEpicController extends ApplicationContext implements AddItemController<StoryToEpicModel, StoryToEpicForm>, EditItemController<StoryToEpicModel, StoryToEpicForm>, ListItemController<StoryToEpicModel, StoryToEpicForm>, DeleteItemController {
  static {
    // Registered once, when the class is initialized. Search on this key uses the name field
    // through StoryToEpicService, the same pattern as the other registrations in this package.
    SearchEntityApi.registerSearch("story_to_epic", new SearcherInfo("name", StoryToEpicService.class));
  }
  
  // The only constructor, so Spring supplies the WebContext, which is forwarded to
  // ApplicationContext.
  public StoryToEpicController(WebContext context) {
    super(context);
  }
}
