/*
 * Seeds demo priorities for one group. HR groups get low (0) and high (100), and every other group
 * type except Empty, including names not otherwise known, gets low, medium (50) and high. Each key
 * is translated into the group's language, skipped when isDemoExist reports it, and the rest are
 * saved in one batch.
 */
package systems.solririx.flaw.bean.populate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import systems.solririx.flaw.model.PriorityModel;

public class PriorityPopulate extends AbstractPopulateDispatcher<PriorityModel> {
  @Override
  public void populate() {
    List<PriorityModel> models = createModels();
    if (!models.isEmpty()) {
      getRepository().saveAll(models);
    }
  }

  private List<PriorityModel> createModels() {
    List<PriorityModel> priorities = new ArrayList<>();
    String groupType = getGroupType().getName();
    if (groupType.equalsIgnoreCase("Empty")) {
      return Collections.emptyList();
    }
    // Because the else branch catches every remaining name, only Empty (compared without regard to
    // case) yields no priorities.
    if (groupType.equalsIgnoreCase("HR")) {
      createHrPriorityModels(priorities);
    } else {
      createStandardPriorityModels(priorities);
    }

    return priorities;
  }

  private void createStandardPriorityModels(List<PriorityModel> priorities) {
    addToModelsIfNotExists(priorities, "low", 0, SOURCES.getPath(getContext(), "img/prio.low.svg"));
    addToModelsIfNotExists(priorities, "medium", 50, SOURCES.getPath(getContext(), "img/prio.medium.svg"));
    addToModelsIfNotExists(priorities, "high", 100, SOURCES.getPath(getContext(), "/img/prio.high.svg"));
  }

  private void createHrPriorityModels(List<PriorityModel> priorities) {
    addToModelsIfNotExists(priorities, "low", 0, SOURCES.getPath(getContext(), "img/prio.low.svg"));
    addToModelsIfNotExists(priorities, "high", 100, SOURCES.getPath(getContext(), "/img/prio.high.svg"));
  }

  private void addToModelsIfNotExists(List<PriorityModel> models, String name, Integer priority, String url) {
    // The translated string serves both as the duplicate check and as the stored name. For
    // example, medium resolves as prio.name.medium in the current language.
    if (!isDemoExist(getNameTranslation(name))) {
      models.add(createModel(name, priority, url));
    }
  }

  private PriorityModel createModel(String name, Integer priority, String url) {
    PriorityModel model = new PriorityModel();
    model.setGroup(getGroup());
    model.setName(getNameTranslation(name));
    model.setPrioNumber(priority);
    model.setIcon(url);
    model.setDemo(true);
    model.setDemoData(getDemoData());
    return model;
  }

  private String getNameTranslation(String key) {
    return getContext().getMessageTranslation("prio.name." + key, getLanguage().getCode());
  }
}
