/*
 * Serves story flows through the inherited groupable service, marked @DeleteStrategy(2) and
 * exposed as an ItemCounter. The annotation binds it to the story flow model, form and repo, and
 * the class adds no logic beyond passing the context to its parent.
 */
package systems.solririx.flaw.service;

import org.springframework.stereotype.Service;

import systems.solririx.flaw.form.StoryFlowForm;
import systems.solririx.flaw.model.StoryFlowModel;
import systems.solririx.flaw.repo.StoryFlowRepo;
import systems.solririx.flaw.service.issue.ItemCounter;
import systems.solririx.shared.annotations.DataRetrieverDescription;
import systems.solririx.shared.annotations.DeleteStrategy;
import systems.solririx.shared.config.WebContext;

@Service
@DataRetrieverDescription(
    model = StoryFlowModel.class,
    form = StoryFlowForm.class,
    repo = StoryFlowRepo.class)
@DeleteStrategy(2)
public class StoryFlowService extends GroupableService<StoryFlowModel> implements ItemCounter {
  public StoryFlowService(WebContext holder) {
    super(holder);
  }
}
