/*
 * Serves sprint statuses through the inherited groupable service, marked @DeleteStrategy(2) and
 * exposed as an ItemCounter. It adds one lookup that finds the status a sprint flow ends in by
 * walking the flow's stages.
 */
package systems.solririx.flaw.service;

import java.util.List;

import org.springframework.stereotype.Service;

import systems.solririx.flaw.form.SprintStatusForm;
import systems.solririx.flaw.model.SprintFlowModel;
import systems.solririx.flaw.model.SprintFlowStageModel;
import systems.solririx.flaw.model.SprintStatusModel;
import systems.solririx.flaw.repo.SprintStatusRepo;
import systems.solririx.flaw.service.issue.ItemCounter;
import systems.solririx.shared.annotations.DataRetrieverDescription;
import systems.solririx.shared.annotations.DeleteStrategy;
import systems.solririx.shared.config.WebContext;

@Service
@DataRetrieverDescription(
    model = SprintStatusModel.class,
    form = SprintStatusForm.class,
    repo = SprintStatusRepo.class)
@DeleteStrategy(2)
public class SprintStatusService extends GroupableService<SprintStatusModel> implements ItemCounter {
  public SprintStatusService(WebContext holder) {
    super(holder);
  }

  /**
   * Returns the current status of the first stage, in getStages order, whose next status is null,
   * which is the end of the flow. For example, stages Open→Active, Active→Done and Done→null give
   * Done. A null flow, or a flow where every stage has a next status, gives null.
   */
  public SprintStatusModel getLastSprintStatus(SprintFlowModel sprintFlowModel) {
    if (sprintFlowModel == null) return null;
    List<SprintFlowStageModel> sprintFlowStageModels = sprintFlowModel.getStages();
    for (SprintFlowStageModel stageModel : sprintFlowStageModels) {
      if (stageModel.getNexStatus() == null) return stageModel.getCurrentStatus();
    }
    return null;
  }
}
