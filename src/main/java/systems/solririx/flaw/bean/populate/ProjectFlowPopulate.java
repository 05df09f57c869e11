/*
 * Seeds nine demo project-flow stages for a group that is not Empty, and links each stage to a
 * demo project type of the same group. Project types are found by translated name, group, demo
 * flag and demoData, so ProjectTypePopulate must already have saved them for the same group,
 * language and demoData, or the lookup throws ItemNotFoundException. Stage names are translated
 * and skipped when isDemoExist reports them. The rest are saved through the ProjectFlowRepo bean
 * in one saveAll.
 */
package systems.solririx.flaw.bean.populate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import systems.solririx.flaw.model.ProjectFlowModel;
import systems.solririx.flaw.model.ProjectTypeModel;
import systems.solririx.flaw.repo.ProjectFlowRepo;
import systems.solririx.flaw.repo.ProjectTypeRepo;
import systems.solririx.shared.exceptions.ItemNotFoundException;
import systems.solririx.shared.repository.QueryCase;

public class ProjectFlowPopulate extends AbstractPopulateDispatcher<ProjectFlowModel> {

  /**
   * The two prefixes keep flow keys and type keys in separate message spaces. development and
   * engineering_and_design occur under both prefixes and resolve to different texts.
   */
  private static final String PROJECT_FLOW_NAME_KEY = "projectflow.name.";
  private static final String PROJECT_TYPE_NAME_KEY = "projecttype.name.";

  private static final String PROJECT_FLOW_CREATED = "created";
  private static final String PROJECT_FLOW_ANALYSIS = "analysis";
  private static final String PROJECT_FLOW_PLANNING = "planning";
  private static final String PROJECT_FLOW_ENGINEERING_AND_DESIGN = "engineering_and_design";
  private static final String PROJECT_FLOW_DEVELOPMENT = "development";
  private static final String PROJECT_FLOW_TESTING = "testing";
  private static final String PROJECT_FLOW_DEPLOYMENT = "deployment";
  private static final String PROJECT_FLOW_SUPPORT = "support";
  private static final String PROJECT_FLOW_CLOSED = "closed";


  @Override
  public void populate() {
    // Saving goes through the ProjectFlowRepo bean from the context, not through getRepository().
    ProjectFlowRepo repo = getContext().getBean(ProjectFlowRepo.class);
    List<ProjectFlowModel> models = createProjectFlowModels();
    if (!models.isEmpty()) {
      repo.saveAll(models);
    }
  }

  private List<ProjectFlowModel> createProjectFlowModels() {
    List<ProjectFlowModel> models = new ArrayList<>();
    String groupType = getGroupType().getName();
    if (groupType.equalsIgnoreCase("Empty")) {
      return Collections.emptyList();
    }
    // Java evaluates arguments first, so findProjectTypeByName runs before the existence check.
    // Each of these nine lines therefore queries the database and can throw even when the stage
    // already exists. analysis, planning and engineering_and_design map to the
    // engineering_and_design type, support maps to audit, and the other five map to development.
    addToModelsIfNotExists(models, PROJECT_FLOW_CREATED, findProjectTypeByName(ProjectTypePopulate.PROJECT_TYPE_DEVELOPMENT));
    addToModelsIfNotExists(models, PROJECT_FLOW_ANALYSIS, findProjectTypeByName(ProjectTypePopulate.PROJECT_TYPE_ENGINEERING_AND_DESIGN));
    addToModelsIfNotExists(models, PROJECT_FLOW_PLANNING, findProjectTypeByName(ProjectTypePopulate.PROJECT_TYPE_ENGINEERING_AND_DESIGN));
    addToModelsIfNotExists(models, PROJECT_FLOW_ENGINEERING_AND_DESIGN, findProjectTypeByName(ProjectTypePopulate.PROJECT_TYPE_ENGINEERING_AND_DESIGN));
    addToModelsIfNotExists(models, PROJECT_FLOW_DEVELOPMENT, findProjectTypeByName(ProjectTypePopulate.PROJECT_TYPE_DEVELOPMENT));
    addToModelsIfNotExists(models, PROJECT_FLOW_TESTING, findProjectTypeByName(ProjectTypePopulate.PROJECT_TYPE_DEVELOPMENT));
    addToModelsIfNotExists(models, PROJECT_FLOW_DEPLOYMENT, findProjectTypeByName(ProjectTypePopulate.PROJECT_TYPE_DEVELOPMENT));
    addToModelsIfNotExists(models, PROJECT_FLOW_SUPPORT, findProjectTypeByName(ProjectTypePopulate.PROJECT_TYPE_AUDIT));
    addToModelsIfNotExists(models, PROJECT_FLOW_CLOSED, findProjectTypeByName(ProjectTypePopulate.PROJECT_TYPE_DEVELOPMENT));

    return models;
  }

  private void addToModelsIfNotExists(List<ProjectFlowModel> models, String name, ProjectTypeModel projectTypeModel) {
    // Only stages whose translated name isDemoExist does not report are added; the project type
    // passed in is used only for new stages.
    if (!isDemoExist(getNameTranslation(name))) {
      models.add(createProjectFlowModel(name, projectTypeModel));
    }
  }

  private ProjectFlowModel createProjectFlowModel(String stageName, ProjectTypeModel projectTypeModel) {
    ProjectFlowModel model = new ProjectFlowModel();
    model.setName(getNameTranslation(stageName));
    model.setProjectType(projectTypeModel);
    model.setGroup(getGroup());
    model.setDemo(true);
    model.setDemoData(getDemoData());
    return model;
  }

  private ProjectTypeModel findProjectTypeByName(String name) {
    ProjectTypeRepo repo = getContext().getBean(ProjectTypeRepo.class);
    // All four conditions must match. The name is translated first, so development becomes the
    // text of projecttype.name.development in the current language, which is the same name
    // ProjectTypePopulate stores. The exception carries the untranslated key.
    return repo.findOne(QueryCase.equalsOf("name", getTypeTranslation(name))
        .specification()
        .addCase(QueryCase.equalsOf("group", getGroup()))
        .addCase(QueryCase.equalsOf("demo", true))
        .addCase(QueryCase.equalsOf("demoData", getDemoData())))
        .orElseThrow(() -> new ItemNotFoundException(name));
  }

  private String getNameTranslation(String key) {
    return getContext().getMessageTranslation(PROJECT_FLOW_NAME_KEY + key, getLanguage().getCode());
  }


  private String getTypeTranslation(String key) {
    return getContext().getMessageTranslation(PROJECT_TYPE_NAME_KEY + key, getLanguage().getCode());
  }
}
