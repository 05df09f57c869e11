/*
 * Gives story flow stages the inherited paginated data access, with the model, form and repo
 * chosen by the DataRetrieverDescription annotation. The class adds no methods and only hands the
 * context to PaginationService.
 */
package systems.solririx.flaw.service;

import org.springframework.stereotype.Service;

import systems.solririx.flaw.form.StoryFlowStageForm;
import systems.solririx.flaw.model.StoryFlowStageModel;
import systems.solririx.flaw.repo.StoryFlowStageRepo;
import systems.solririx.shared.annotations.DataRetrieverDescription;
import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.service.PaginationService;

@Service
@DataRetrieverDescription(
    model = StoryFlowStageModel.class,
    form = StoryFlowStageForm.class,
    repo = StoryFlowStageRepo.class)
public class StoryFlowStageService extends PaginationService<StoryFlowStageModel> {

  public StoryFlowStageService(WebContext holder) {
    super(holder);
  }
}
