/*
 * Seeds the two demo sprint flows, quick and usual, with translated names for a group that is not
 * Empty. Candidates that isDemoExist reports are also skipped. SprintFlowStagePopulate later finds
 * these flows by translated name, group, demo flag and demoData and attaches stages to them, so
 * this seeder has to run first.
 */
package systems.solririx.flaw.bean.populate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import systems.solririx.flaw.model.SprintFlowModel;
import systems.solririx.flaw.repo.SprintFlowRepo;
import systems.solririx.shared.repository.QueryCase;

public class SprintFlowPopulate extends AbstractPopulateDispatcher<SprintFlowModel> {
  @Override
  public void populate() {
    SprintFlowRepo repo = getContext().getBean(SprintFlowRepo.class);
    List<SprintFlowModel> models = createSprintFlowModels();
    if (!models.isEmpty()) {
      repo.saveAll(models);
    }
  }

  /**
   * Seeding happens only while this group has no sprint flow.
   */
  @Override
  public boolean shouldPopulate() {
    SprintFlowRepo repo = getContext().getBean(SprintFlowRepo.class);
    // The count filters on group only, so any sprint flow in the group, demo or not, blocks
    // seeding.
    return repo.count(QueryCase.equalsOf("group", getGroup()).specification()) == 0;
  }

  private List<SprintFlowModel> createSprintFlowModels() {
    List<SprintFlowModel> models = new ArrayList<>();
    String groupType = getGroupType().getName();

    if (groupType.equalsIgnoreCase("Empty")) {
      return Collections.emptyList();
    }

    // These keys must match the ones SprintFlowStagePopulate passes to findBySprintFlowName. Both
    // translate them under the sprintflow.name. prefix.
    addToModelsIfNotExists(models, "quick");
    addToModelsIfNotExists(models, "usual");

    return models;
  }

  private void addToModelsIfNotExists(List<SprintFlowModel> models, String name) {
    if (!isDemoExist(getNameTranslation(name))) {
      models.add(createSprintFlowModel(name));
    }
  }

  private SprintFlowModel createSprintFlowModel(String name) {
    SprintFlowModel model = new SprintFlowModel();
    model.setName(getNameTranslation(name));
    model.setGroup(getGroup());
    model.setDemo(true);
    model.setDemoData(getDemoData());
    return model;
  }

  private String getNameTranslation(String key) {
    return getContext().getMessageTranslation("sprintflow.name." + key, getLanguage().getCode());
  }
}
