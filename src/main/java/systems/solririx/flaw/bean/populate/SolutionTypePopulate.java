/*
 * Seeds two demo solution types, resolved and not_resolved, for any group type except Empty. The
 * name and the description each come from their own translation key, under solutiontype.name. and
 * solutiontype.description., in the group's language. Candidates whose translated name isDemoExist
 * reports are skipped, and the rest are saved in one saveAll.
 */
package systems.solririx.flaw.bean.populate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import systems.solririx.flaw.model.SolutionTypeModel;

public class SolutionTypePopulate extends AbstractPopulateDispatcher<SolutionTypeModel> {
  @Override
  public void populate() {
    List<SolutionTypeModel> models = createSolutionTypeModels();
    if (!models.isEmpty()) {
      getRepository().saveAll(models);
    }
  }

  private List<SolutionTypeModel> createSolutionTypeModels() {
    List<SolutionTypeModel> models = new ArrayList<>();
    String groupType = getGroupType().getName();

    if (groupType.equalsIgnoreCase("Empty")) {
      return Collections.emptyList();
    }

    // The same key serves both lookups. For example, resolved reads solutiontype.name.resolved for
    // the name and solutiontype.description.resolved for the description.
    addToModelsIfNotExists(models, "resolved", "resolved");
    addToModelsIfNotExists(models, "not_resolved", "not_resolved");

    return models;
  }

  private void addToModelsIfNotExists(List<SolutionTypeModel> models, String name, String description) {
    if (!isDemoExist(getNameTranslation(name))) {
      models.add(createSolutionTypeModel(name, description));
    }
  }

  private SolutionTypeModel createSolutionTypeModel(String name, String description) {
    SolutionTypeModel model = new SolutionTypeModel();
    model.setName(getNameTranslation(name));
    model.setDescription(getDescriptionTranslation(description));
    model.setGroup(getGroup());
    model.setDemo(true);
    model.setDemoData(getDemoData());
    return model;
  }

  private String getNameTranslation(String key) {
    return getContext().getMessageTranslation("solutiontype.name." + key, getLanguage().getCode());
  }

  private String getDescriptionTranslation(String key) {
    return getContext().getMessageTranslation("solutiontype.description." + key, getLanguage().getCode());
  }
}
