/*
 * Attaches status-transition stages to a group's demo quick and usual sprint flows. Each stage
 * holds previous, current and next sprint statuses, found by translated name within the group's
 * demo data; a null key leaves that side empty and marks the start or end of a flow. The flows and
 * every named status must already exist, or ItemNotFoundException stops the run. A flow receives
 * stages only while its stage list is null or empty.
 */
package systems.solririx.flaw.bean.populate;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import systems.solririx.flaw.model.SprintFlowModel;
import systems.solririx.flaw.model.SprintFlowStageModel;
import systems.solririx.flaw.model.SprintStatusModel;
import systems.solririx.flaw.repo.SprintFlowRepo;
import systems.solririx.flaw.repo.SprintStatusRepo;
import systems.solririx.shared.exceptions.ItemNotFoundException;
import systems.solririx.shared.repository.QueryCase;

public class SprintFlowStagePopulate extends AbstractPopulateDispatcher<SprintFlowStageModel> {
  /**
   *  Quick flaw flow
   *    +--------------+---------------+---------------+
   *    |  Prev status |  Current      |  Next status  |
   *    +--------------+---------------+---------------+
   *    |  below       |  created      |  in progress  |
   *    |  created     |  in progress  |  done         |
   *    |  reopened    |  done         |  below        |
   *    |  created     |  reopened     |  in progress  |
   *    +--------------+---------------+---------------+
   *  Usual flaw flow
   *    +--------------+---------------+---------------+
   *    |  Prev status |  Current      |  Next status  |
   *    +--------------+---------------+---------------+
   *    |  below       |  created      |  in progress  |
   *    |  created     |  in progress  |  done         |
   *    |  in progress |  done         |  to test      |
   *    |  done        |  to test      |  on testing   |
   *    |  reopened    |  on testing   |  tested       |
   *    |  created     |  reopened     |  in progress  |
   *    |  reopened    |  tested       |  deployed     |
   *    |  on testing  |  deployed     |  closed       |
   *    |  deployed    |  closed       |  below        |
   *    +--------------+---------------+---------------+
   *  */

  @Override
  public void populate() {
    // Empty groups get no stages, and returning here avoids every lookup.
    String groupType = getGroupType().getName();
    if (groupType.equalsIgnoreCase("Empty")) {
      return;
    }

		// Each stage list is built, with all of its status queries, before addFlowStageToFlow
		// checks the flow. A missing status therefore throws even when nothing would be saved.
		// Because quick is handled first, a failure there means usual is never processed.
		List<SprintFlowStageModel> quickSprintFlowStageModels = createQuickSprintFlowStageModels();
		addFlowStageToFlow("quick", quickSprintFlowStageModels);

		List<SprintFlowStageModel> usualSprintFlowStageModels = createUsualSprintFlowStageModels();
		addFlowStageToFlow("usual", usualSprintFlowStageModels);
  }

  private List<SprintFlowStageModel> createUsualSprintFlowStageModels() {
    List<SprintFlowStageModel> models = new ArrayList<>();

    // Nine stages. The first has no previous status (created is the entry) and the last has no
    // next status (closed ends the flow). reopened is the previous status of on_testing and
    // tested, and it is also its own stage leading back to in_progress.
    models.add(createSprintFlowStageModel(null, "created", "in_progress"));
    models.add(createSprintFlowStageModel("created", "in_progress", "done"));
    models.add(createSprintFlowStageModel("in_progress", "done", "to_test"));
    models.add(createSprintFlowStageModel("done", "to_test", "on_testing"));
    models.add(createSprintFlowStageModel("reopened", "on_testing", "tested"));
    models.add(createSprintFlowStageModel("created", "reopened", "in_progress"));
    models.add(createSprintFlowStageModel("reopened", "tested", "deployed"));
    models.add(createSprintFlowStageModel("on_testing", "deployed", "closed"));
    models.add(createSprintFlowStageModel("deployed", "closed", null));

    return models;
  }

  private List<SprintFlowStageModel> createQuickSprintFlowStageModels() {
    List<SprintFlowStageModel> models = new ArrayList<>();

    // Four stages: created is the entry, then in_progress, then done, which has no next status;
    // reopened leads back to in_progress.
    models.add(createSprintFlowStageModel(null, "created", "in_progress"));
    models.add(createSprintFlowStageModel("created", "in_progress", "done"));
    models.add(createSprintFlowStageModel("reopened", "done", null));
    models.add(createSprintFlowStageModel("created", "reopened", "in_progress"));

    return models;
  }

  private void addFlowStageToFlow(String name, List<SprintFlowStageModel> sprintFlowStageModels) {
    SprintFlowRepo sprintFlowRepo = getContext().getBean(SprintFlowRepo.class);
    SprintFlowModel sprintFlowModel = findBySprintFlowName(name);
    // The built list replaces the stages only when the flow has none. Only the flow is saved here;
    // the stage models are not saved separately.
    if (Objects.isNull(sprintFlowModel.getStages()) || sprintFlowModel.getStages().isEmpty()) {
      sprintFlowModel.setStages(sprintFlowStageModels);
      sprintFlowRepo.save(sprintFlowModel);
    }
  }

  private SprintFlowStageModel createSprintFlowStageModel(String prev, String current, String next) {
    SprintFlowStageModel model = new SprintFlowStageModel();
    model.setPrevStatus(findBySprintStatusName(prev));
    model.setCurrentStatus(findBySprintStatusName(current));
    model.setNexStatus(findBySprintStatusName(next));
    model.setDemo(true);
    model.setDemoData(getDemoData());
    return model;
  }

  private SprintStatusModel findBySprintStatusName(String name) {
    // A null key returns null without a query, which gives the first and last stages their empty
    // side.
    if (Objects.isNull(name)) {
      return null;
    }
    String status = getSprintStatusTranslation(name);
    SprintStatusRepo repo = getContext().getBean(SprintStatusRepo.class);
    // For example, in_progress becomes the text of sprintstatus.name.in_progress in the group's
    // language. The match also requires the group, demo true and the same demoData. The exception
    // carries the untranslated key.
    return repo.findOne(QueryCase.equalsOf("name", status).specification()
        .addCase(QueryCase.equalsOf("group", getGroup()))
        .addCase(QueryCase.equalsOf("demo", true))
        .addCase(QueryCase.equalsOf("demoData", getDemoData())))
    .orElseThrow(() -> new ItemNotFoundException(name));
  }

  private SprintFlowModel findBySprintFlowName(String name) {
    String sprintFlow = getSprintFlowTranslation(name);
    SprintFlowRepo sprintFlowRepo = getContext().getBean(SprintFlowRepo.class);
    // The flow name is translated under sprintflow.name., the prefix SprintFlowPopulate uses, so
    // quick and usual resolve to the names that seeder stored. A missing flow throws with the
    // untranslated key.
    return sprintFlowRepo.findOne(QueryCase.equalsOf("name", sprintFlow).specification()
        .addCase(QueryCase.equalsOf("group", getGroup()))
        .addCase(QueryCase.equalsOf("demo", true))
        .addCase(QueryCase.equalsOf("demoData", getDemoData())))
    .orElseThrow(() -> new ItemNotFoundException(name));
  }

  private String getSprintStatusTranslation(String key) {
    return getContext().getMessageTranslation("sprintstatus.name." + key, getLanguage().getCode());
  }

  private String getSprintFlowTranslation (String key) {
    return getContext().getMessageTranslation("sprintflow.name." + key, getLanguage().getCode());
  }
}
