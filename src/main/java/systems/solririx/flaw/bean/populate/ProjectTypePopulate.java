/*
 * Seeds three demo project types, development, engineering_and_design and audit, for any group
 * type except Empty, each with a translated name, template text and icon. Keys that isDemoExist
 * reports are skipped, and the rest are saved in one batch. ProjectFlowPopulate reuses the public
 * key constants to find these records again, so changing a constant changes what that lookup
 * searches for.
 */
package systems.solririx.flaw.bean.populate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import systems.solririx.flaw.model.ProjectTypeModel;

public class ProjectTypePopulate extends AbstractPopulateDispatcher<ProjectTypeModel> {
  private static final String ICON_PATH_PREFIX = "img/type.";
  private static final String ICON_PATH_SUFFIX = ".png";
  private static final String PROJECT_TYPE_NAME_KEY = "projecttype.name.";
  /**
   * These untranslated keys also name the icon files, and ProjectFlowPopulate translates them with
   * the same prefix.
   */
  public static final String PROJECT_TYPE_DEVELOPMENT = "development";
  public static final String PROJECT_TYPE_ENGINEERING_AND_DESIGN = "engineering_and_design";
  public static final String PROJECT_TYPE_AUDIT = "audit";

  @Override
  public void populate() {
    List<ProjectTypeModel> models = createProjectTypeModels();
    if (!models.isEmpty()) {
      getRepository().saveAll(models);
    }
  }

  private List<ProjectTypeModel> createProjectTypeModels() {
    List<ProjectTypeModel> models = new ArrayList<>();
    String groupType = getGroupType().getName();
    if (groupType.equalsIgnoreCase("Empty")) {
      return Collections.emptyList();
    }
    addToModelsIfNotExists(models, PROJECT_TYPE_DEVELOPMENT, "Please enter text");
    addToModelsIfNotExists(models, PROJECT_TYPE_ENGINEERING_AND_DESIGN, "Please enter text");
    addToModelsIfNotExists(models, PROJECT_TYPE_AUDIT, "Please enter text");

    return models;
  }

  private void addToModelsIfNotExists(List<ProjectTypeModel> models, String name, String projectTemplate) {
    if (!isDemoExist(getNameTranslation(name))) {
      models.add(createProjectTypeModel(name, projectTemplate));
    }
  }

  private ProjectTypeModel createProjectTypeModel(String name, String projectTemplate) {
    ProjectTypeModel model = new ProjectTypeModel();
    model.setName(getNameTranslation(name));
    model.setProjectTypeTemplate(projectTemplate);
    model.setGroup(getGroup());
    // For example, development gives "img/type.development.png", and SOURCES.getPath then puts the
    // configured base and a slash in front. The key is not translated here, so icons do not vary
    // by language.
    model.setIcon(SOURCES.getPath(getContext(), ICON_PATH_PREFIX + name + ICON_PATH_SUFFIX));
    model.setDemo(true);
    model.setDemoData(getDemoData());
    return model;
  }

  private String getNameTranslation(String key) {
    return getContext().getMessageTranslation(PROJECT_TYPE_NAME_KEY + key, getLanguage().getCode());
  }
}
