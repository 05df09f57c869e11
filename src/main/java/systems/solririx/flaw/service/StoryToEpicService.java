/*
 * Gives the rows that link stories to epics the inherited paginated data access. The model, form
 * and repo come from the annotation, and the class only hands the context to PaginationService.
 */
package systems.solririx.flaw.service;

import org.springframework.stereotype.Service;

import systems.solririx.flaw.form.StoryToEpicForm;
import systems.solririx.flaw.model.StoryToEpicModel;
import systems.solririx.flaw.repo.StoryToEpicRepo;
import systems.solririx.shared.annotations.DataRetrieverDescription;
import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.service.PaginationService;

@Service
@DataRetrieverDescription(
    model = StoryToEpicModel.class,
    form = StoryToEpicForm.class,
    repo = StoryToEpicRepo.class)
public class StoryToEpicService extends PaginationService<StoryToEpicModel> {
  public StoryToEpicService(WebContext holder) {
    super(holder);
  }
}
