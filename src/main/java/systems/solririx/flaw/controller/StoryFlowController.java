/*
 * Serves story flows under /api/v2/flaw/story_flow, with StoryFlowService bound through
 * WebFormsSupport and behaviour taken from the add, edit, list, grouping and delete interfaces. It
 * has no handlers of its own. Unlike StoryController it does not implement the workflow contract,
 * even though stories point at flows.
 */
package systems.solririx.flaw.controller;

import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import systems.solririx.flaw.form.StoryFlowForm;
import systems.solririx.flaw.model.StoryFlowModel;
import systems.solririx.flaw.service.StoryFlowService;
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
@RequestMapping({"/api/v2/flaw/story_flow"})
@WebFormsSupport({StoryFlowService.class})
@CrossOrigin
public class StoryFlowController extends ApplicationContext implements AddItemController<StoryFlowModel, StoryFlowForm>, EditItemController<StoryFlowModel, StoryFlowForm>, ListItemController<StoryFlowModel, StoryFlowForm>, GroupableController, DeleteItemController {
  static {
    // The class initializer registers the "story_flow" search key once, searching on the name
    // field through StoryFlowService.
    SearchEntityApi.registerSearch("story_flow", new SearcherInfo("name", StoryFlowService.class));
  }
  
  // The only constructor, so Spring injects the WebContext, which goes unchanged to
  // ApplicationContext.
  public StoryFlowController(WebContext context) {
    super(context);
  }
}
