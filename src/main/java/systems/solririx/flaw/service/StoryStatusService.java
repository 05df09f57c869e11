/*
 * Serves story statuses through the inherited groupable service and exposes them as an
 * ItemCounter, bound to the story status model, form and repo. Unlike the story and flow services,
 * it carries no DeleteStrategy annotation.
 */
package systems.solririx.flaw.service;

import org.springframework.stereotype.Service;

import systems.solririx.flaw.form.StoryStatusForm;
import systems.solririx.flaw.model.StoryStatusModel;
import systems.solririx.flaw.repo.StoryStatusRepo;
import systems.solririx.flaw.service.issue.ItemCounter;
import systems.solririx.shared.annotations.DataRetrieverDescription;
import systems.solririx.shared.config.WebContext;

@Service
@DataRetrieverDescription(
    model = StoryStatusModel.class,
    form = StoryStatusForm.class,
    repo = StoryStatusRepo.class)
public class StoryStatusService extends GroupableService<StoryStatusModel> implements ItemCounter {

  public StoryStatusService(WebContext holder) {
    super(holder);
  }
}
