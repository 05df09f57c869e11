/*
 * Records one sprint status transition. saveNewSprintHistory builds a history entry that links the
 * sprint, the status it left and the status it entered, sets who performed the change, and stores
 * it through the inherited save. Paging and lookups come from PaginationService, bound to the
 * model, form and repo named in the annotation.
 */
package systems.solririx.flaw.service;

import org.springframework.stereotype.Service;

import systems.solririx.flaw.form.SprintHistoryForm;
import systems.solririx.flaw.model.HRModel;
import systems.solririx.flaw.model.SprintHistoryModel;
import systems.solririx.flaw.model.SprintModel;
import systems.solririx.flaw.model.SprintStatusModel;
import systems.solririx.flaw.repo.SprintHistoryRepo;
import systems.solririx.shared.annotations.DataRetrieverDescription;
import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.service.PaginationService;

@Service
@DataRetrieverDescription(
    model = SprintHistoryModel.class,
    form = SprintHistoryForm.class,
    repo = SprintHistoryRepo.class)
public class SprintHistoryService extends PaginationService<SprintHistoryModel> {

  public SprintHistoryService(WebContext holder) {
    super(holder);
  }

  public SprintHistoryModel saveNewSprintHistory(
      SprintModel sprint, SprintStatusModel from, SprintStatusModel to, HRModel hr) {
    SprintHistoryModel sprintHistory = new SprintHistoryModel();
    sprintHistory.setSprint(sprint);
    sprintHistory.setFrom(from);
    sprintHistory.setTo(to);
    // A null hr means the current user made the change, so the performer falls back to
    // HRService.me(); a given hr is stored as is.
    sprintHistory.setPerformer(
        hr == null ? getBean(HRService.class).me() : hr);
    // A failing save reaches the caller with its cause.
    return save(sprintHistory);
  }
}
