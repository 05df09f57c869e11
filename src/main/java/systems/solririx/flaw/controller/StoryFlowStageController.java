/*
 * Serves story flow stages under /api/v2/flaw/story_flow_stage, with StoryFlowStageService bound
 * through WebFormsSupport. It takes add, edit, list and delete from the item interfaces. Unlike
 * the sibling controllers it registers no search key and does not implement GroupableController,
 * so stages cannot be found through SearchEntityApi by name and are not grouped.
 */
package systems.solririx.flaw.controller;

import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import systems.solririx.flaw.form.StoryFlowStageForm;
import systems.solririx.flaw.model.StoryFlowStageModel;
import systems.solririx.flaw.service.StoryFlowStageService;
import systems.solririx.shared.annotations.WebFormsSupport;
import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.controller.items.AddItemController;
import systems.solririx.shared.controller.items.DeleteItemController;
import systems.solririx.shared.controller.items.EditItemController;
import systems.solririx.shared.controller.items.ListItemController;
import systems.solririx.shared.utils.ApplicationContext;

@RestController
@RequestMapping({"/api/v2/flaw/story_flow_stage"})
@WebFormsSupport({StoryFlowStageService.class})
@CrossOrigin
public class StoryFlowStageController extends ApplicationContext implements AddItemController<StoryFlowStageModel, StoryFlowStageForm>, EditItemController<StoryFlowStageModel, StoryFlowStageForm>, ListItemController<StoryFlowStageModel, StoryFlowStageForm>, DeleteItemController {
  // The only constructor, so Spring injects the WebContext here, and it is handed to
  // ApplicationContext unchanged.
  public StoryFlowStageController(WebContext context) {
    super(context);
  }
}
