/*
 * Seeds demo issue types for one group, choosing the set by the group type's name compared without
 * regard to case: Development gets five, HR two, Document Flow four and Support one, while Empty
 * or any other name gets none. Each candidate key is translated into the current language and
 * skipped when isDemoExist reports that translated name. The remaining models are saved together
 * in a single saveAll call.
 */
package systems.solririx.flaw.bean.populate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import systems.solririx.flaw.model.IssueTypeModel;

public class IssueTypePopulate extends AbstractPopulateDispatcher<IssueTypeModel> {
  @Override
  public void populate() {
    List<IssueTypeModel> models = createIssueTypeModels();
    // The list is empty for an Empty or unrecognised group type, or when every candidate already
    // exists; saveAll is skipped in those cases.
    if (!models.isEmpty()) {
      getRepository().saveAll(models);
    }
  }

  private List<IssueTypeModel> createIssueTypeModels() {
    List<IssueTypeModel> models = new ArrayList<>();
    String groupType = getGroupType().getName();

    // Empty returns at once. The other checks are separate ifs, but because the four names differ,
    // at most one branch fills the list.
    if (groupType.equalsIgnoreCase("Empty")) {
      return Collections.emptyList();
    }
    if (groupType.equalsIgnoreCase("Development")) {
      createDevelopmentIssueTypes(models);
    }
    if (groupType.equalsIgnoreCase("HR")) {
      createHRIssueTypes(models);
    }
    if (groupType.equalsIgnoreCase("Document Flow")) {
      createDocumentFlowTypes(models);
    }
    if (groupType.equalsIgnoreCase("Support")) {
      createSupportFlowTypes(models);
    }

    return models;
  }

  private void createDevelopmentIssueTypes(List<IssueTypeModel> models) {
    addToModelsIfNotExists(models, "bug", "Please enter text");
    addToModelsIfNotExists(models, "change_request", "Please enter text");
    addToModelsIfNotExists(models, "revert", "Please enter text");
    addToModelsIfNotExists(models, "task", "Please enter text");
    addToModelsIfNotExists(models, "question", "Please enter text");
  }

  private void createHRIssueTypes(List<IssueTypeModel> models) {
    addToModelsIfNotExists(models, "employee_termination", "Please enter text");
    addToModelsIfNotExists(models, "hiring", "Please enter text");
  }

  private void createDocumentFlowTypes(List<IssueTypeModel> models) {
    addToModelsIfNotExists(models, "order", "Please enter text");
    addToModelsIfNotExists(models, "assignment", "Please enter text");
    addToModelsIfNotExists(models, "incoming_letter", "Please enter text");
    addToModelsIfNotExists(models, "outgoing_letter", "Please enter text");
  }

  private void createSupportFlowTypes(List<IssueTypeModel> models) {
    addToModelsIfNotExists(models, "request", "Please enter text");
  }

  private void addToModelsIfNotExists(List<IssueTypeModel> models, String name, String issueTemplate) {
    // The existence check and the stored name use the same translated text. For example, key bug
    // with language en is checked as the message for issuetype.name.bug with code en.
    if (!isDemoExist(getNameTranslation(name))) {
      models.add(createIssueTypeModel(name, issueTemplate));
    }
  }

  private IssueTypeModel createIssueTypeModel(String name, String issueTemplate) {
    IssueTypeModel model = new IssueTypeModel();
    model.setName(getNameTranslation(name));
    model.setIssueTypeTemplate(issueTemplate);
    model.setGroup(getGroup());
    // The icon file is named after the untranslated key, so the icon stays the same in every
    // language while the stored name changes.
    model.setIcon(SOURCES.getPath(getContext(), "/img/type." + name + ".png"));
    model.setDemo(true);
    model.setDemoData(getDemoData());
    return model;
  }

  private String getNameTranslation(String key) {
    return getContext().getMessageTranslation("issuetype.name." + key, getLanguage().getCode());
  }
}
