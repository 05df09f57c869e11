/*
 * Serves story types under /api/v2/flaw/story_type, with StoryTypeService bound through
 * WebFormsSupport. Add, edit, grouping, list and delete come from the implemented interfaces. The
 * order of the interfaces in the implements clause differs from its siblings, but that order
 * carries no meaning in Java. A static block registers the types for name search.
 */
package systems.solririx.flaw.controller;

import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import systems.solririx.flaw.form.StoryTypeForm;
import systems.solririx.flaw.model.StoryTypeModel;
import systems.solririx.flaw.service.StoryTypeService;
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
@RequestMapping({"/api/v2/flaw/story_type"})
@WebFormsSupport({StoryTypeService.class})
@CrossOrigin
public class StoryTypeController extends ApplicationContext implements AddItemController<StoryTypeModel, StoryTypeForm>, EditItemController<StoryTypeModel, StoryTypeForm>, GroupableController, ListItemController<StoryTypeModel, StoryTypeForm>, DeleteItemController {
  static {
    // The class initializer registers "story_type" once, on the name field through
    // StoryTypeService, before any controller instance is built.
    SearchEntityApi.registerSearch("story_type", new SearcherInfo("name", StoryTypeService.class));
  }
  
  // The only constructor, so Spring injects the WebContext here and passes it to
  // ApplicationContext untouched.
  public StoryTypeController(WebContext context) {
    super(context);
  }
}
