/*
 * Serves stories through the inherited groupable service, marked @DeleteStrategy(2) and exposed as
 * an ItemCounter. The annotation binds it to the story model, form and repo, and the class only
 * passes the context on to its parent.
 */
package systems.solririx.flaw.service;

import org.springframework.stereotype.Service;

import systems.solririx.flaw.form.StoryForm;
import systems.solririx.flaw.model.StoryModel;
import systems.solririx.flaw.repo.StoryRepo;
import systems.solririx.flaw.service.issue.ItemCounter;
import systems.solririx.shared.annotations.DataRetrieverDescription;
import systems.solririx.shared.annotations.DeleteStrategy;
import systems.solririx.shared.config.WebContext;

@Service
@DataRetrieverDescription(
    model = StoryModel.class,
    form = StoryForm.class,
    repo = StoryRepo.class)
@DeleteStrategy(2)
public class StoryService extends GroupableService<StoryModel> implements ItemCounter {

  public StoryService(WebContext holder) {
    super(holder);
  }
}
