/*
 * Serves stories over REST under /api/v2/flaw/story, with StoryService bound through
 * WebFormsSupport. It defines no request handlers itself, so its endpoints come from its
 * supertypes: the item, grouping and workflow interfaces and ApplicationContext. A static block
 * registers the entity for search when the class is initialized. getFlow is the one hook this
 * class supplies to the workflow contract.
 */
package systems.solririx.flaw.controller;

import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import systems.solririx.flaw.form.StoryForm;
import systems.solririx.flaw.model.StoryFlowModel;
import systems.solririx.flaw.model.StoryModel;
import systems.solririx.flaw.service.StoryService;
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
@RequestMapping({"/api/v2/flaw/story"})
@WebFormsSupport({StoryService.class})
@CrossOrigin
public class StoryController extends ApplicationContext implements AddItemController<StoryModel, StoryForm>, EditItemController<StoryModel, StoryForm>, ListItemController<StoryModel, StoryForm>, GroupableController, DeleteItemController, WorkFlowController<StoryModel, StoryForm, StoryFlowModel> {
  static {
    // Runs once, when the JVM initializes this class, so the "story" key is registered with the
    // name field and StoryService before the first request reaches any controller instance.
    SearchEntityApi.registerSearch("story", new SearcherInfo("name", StoryService.class));
  }
  
  // This is the only constructor, so Spring injects the WebContext here, and it is passed straight
  // to ApplicationContext.
  public StoryController(WebContext context) {
    super(context);
  }
  
  // Reads the flow straight off the model, so a story without a flow gives null to the workflow
  // code with no check here.
  @Override
  public StoryFlowModel getFlow(StoryModel model) {
    return model.getStoryFlow();
  }
}
