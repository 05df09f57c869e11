/*
 * Gives story types the inherited paginated data access and exposes them as an ItemCounter. The
 * annotation binds the class to the story type model, form and repo, and the class adds no logic
 * of its own.
 */
package systems.solririx.flaw.service;

import org.springframework.stereotype.Service;

import systems.solririx.flaw.form.StoryTypeForm;
import systems.solririx.flaw.model.StoryTypeModel;
import systems.solririx.flaw.repo.StoryTypeRepo;
import systems.solririx.flaw.service.issue.ItemCounter;
import systems.solririx.shared.annotations.DataRetrieverDescription;
import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.service.PaginationService;

@Service
@DataRetrieverDescription(
    model = StoryTypeModel.class,
    form = StoryTypeForm.class,
    repo = StoryTypeRepo.class)
public class StoryTypeService extends PaginationService<StoryTypeModel> implements ItemCounter {

  public StoryTypeService(WebContext holder) {
    super(holder);
  }
}
