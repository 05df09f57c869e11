/*
 * Creates the demo issue statuses for the current group, picking the set by group type name. Each
 * entry gives a translation key, a description key, a colour and a value for statusHealth, and the
 * key also forms the icon path. An entry is skipped when isDemoExist reports its translated name,
 * and the rest are saved together. The status keys used by the stage lists in
 * IssueFlowStagePopulate are all created here under the same group type, and that populator needs
 * these statuses saved before it runs.
 */
package systems.solririx.flaw.bean.populate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import systems.solririx.flaw.model.GroupModel;
import systems.solririx.flaw.model.IssueStatusModel;

public class IssueStatusPopulate extends AbstractPopulateDispatcher<IssueStatusModel> {

    @Override
    public void populate() {
        // saveAll runs only when at least one new status was built, so an "Empty" group or a fully
        // seeded group saves nothing.
        List<IssueStatusModel> models = createIssueStatusModels();
        if (!models.isEmpty()) {
            getRepository().saveAll(models);
        }
    }

    private List<IssueStatusModel> createIssueStatusModels() {
        List<IssueStatusModel> models = new ArrayList<>();
        GroupModel groupModel = getGroup();
        // The group type name is matched case-insensitively, and a name matching no branch returns
        // an empty list.
        final String groupType = getGroupType().getName();

        if (groupType.equalsIgnoreCase("Empty")) {
            return Collections.emptyList();
        }

        if (groupType.equalsIgnoreCase("Development")) {
            createDevelopmentIssueStatus(models, groupModel);
        }

        if (groupType.equalsIgnoreCase("HR")) {
            createHRIssueStatus(models, groupModel);
        }

        if (groupType.equalsIgnoreCase("Document Flow")) {
            createDocumentFlowStatus(models, groupModel);
        }

        if (groupType.equalsIgnoreCase("Support")) {
            createSupportFlowStatus(models, groupModel);
        }

        return models;
    }

    /**
     * Only the Development statuses pass a non-null value to statusHealth. For example, reopened
     * gets 5, in_progress and to_test get 3, in_test and done get 4, and on_discussion gets 7.
     */
    private void createDevelopmentIssueStatus(List<IssueStatusModel> models, GroupModel groupModel) {
        addToModelsIfNotExists(models, "created", "created", groupModel, "#cfe2fd", null);
        addToModelsIfNotExists(models, "reopened", "reopened", groupModel, "#ffe9f2", 5);
        addToModelsIfNotExists(models, "in_progress", "in_progress", groupModel, "#ffede8", 3);
        addToModelsIfNotExists(models, "in_test", "in_test", groupModel, "#ebe9fe", 4);
        addToModelsIfNotExists(models, "tested", "tested", groupModel, "#f3e3fc", null);
        addToModelsIfNotExists(models, "to_test", "to_test", groupModel, "#fce0fb", 3);
        addToModelsIfNotExists(models, "deployed", "deployed", groupModel, "#fff6d8", null);
        addToModelsIfNotExists(models, "closed", "closed", groupModel, "#def7ff", null);
        addToModelsIfNotExists(models, "done", "done", groupModel, "#ccfaf1", 4);
        addToModelsIfNotExists(models, "postponed", "postponed", groupModel, "#fde5ea", null);
        // The name key and the description key differ here, so the name comes from
        // "issuestatus.name.on_discussion" and the description from
        // "issuestatus.description.on_duscussion".
        addToModelsIfNotExists(models, "on_discussion", "on_duscussion", groupModel, "#d4f2f6", 7);
    }

    /**
     * The first block holds the termination flow statuses and the second the hiring flow statuses;
     * closed is the only one a Development group also creates.
     */
    private void createHRIssueStatus(List<IssueStatusModel> models, GroupModel groupModel) {
        addToModelsIfNotExists(models, "initiated", "initiated", groupModel, "#cfe2fd", null);
        addToModelsIfNotExists(models, "signed", "signed", groupModel, "#ccfaf1", null);
        addToModelsIfNotExists(models, "cancelled", "cancelled", groupModel, "#ffe9f2", null);
        addToModelsIfNotExists(models, "account_termination_process", "account_termination_process", groupModel, "#ebe9fe", null);
        addToModelsIfNotExists(models, "transferred_to_accounting", "transferred_to_accounting", groupModel, "#f3e3fc", null);
        addToModelsIfNotExists(models, "accounting_termination_transaction", "accounting_termination_transaction", groupModel, "#def7ff", null);

        addToModelsIfNotExists(models, "application_form_received", "application_form_received", groupModel, "#cfe2fd", null);
        addToModelsIfNotExists(models, "application_form_review", "application_form_review", groupModel, "#ffede8", null);
        addToModelsIfNotExists(models, "rejected", "rejected", groupModel, "#d4f2f6", null);
        addToModelsIfNotExists(models, "hr_interview", "hr_interview", groupModel, "#ebe9fe", null);
        addToModelsIfNotExists(models, "technical_interview", "technical_interview", groupModel, "#f3e3fc", null);
        addToModelsIfNotExists(models, "group_interview", "group_interview", groupModel, "#fce0fb", null);
        addToModelsIfNotExists(models, "contract_creation", "contract_creation", groupModel, "#ffe9f2", null);
        addToModelsIfNotExists(models, "contract_signing", "contract_signing", groupModel, "#fff6d8", null);
        addToModelsIfNotExists(models, "starting_employment", "starting_employment", groupModel, "#ccfaf1", null);
        addToModelsIfNotExists(models, "closed", "closed", groupModel, "#def7ff", null);
    }

    /**
     * Three blocks serve the order and outgoing letter flows, the incoming letter flow, and the
     * assignment flow, with in_progress sharing the set without duplicates.
     */
    private void createDocumentFlowStatus(List<IssueStatusModel> models, GroupModel groupModel) {
        addToModelsIfNotExists(models, "initiated", "initiated", groupModel, "#cfe2fd", null);
        addToModelsIfNotExists(models, "under_review", "under_review", groupModel, "#ebe9fe", null);
        addToModelsIfNotExists(models, "under_revision", "under_revision", groupModel, "#f3e3fc", null);
        addToModelsIfNotExists(models, "under_approval", "under_approval", groupModel, "#fce0fb", null);
        addToModelsIfNotExists(models, "in_signing", "in_signing", groupModel, "#fff6d8", null);
        addToModelsIfNotExists(models, "signed", "signed", groupModel, "#ccfaf1", null);
        addToModelsIfNotExists(models, "cancelled", "cancelled", groupModel, "#ffe9f2", null);
        addToModelsIfNotExists(models, "for_information", "for_information", groupModel, "#d4f2f6", null);
        addToModelsIfNotExists(models, "archived", "archived", groupModel, "#def7ff", null);

        addToModelsIfNotExists(models, "received", "received", groupModel, "#cfe2fd", null);
        addToModelsIfNotExists(models, "under_control", "under_control", groupModel, "#d1f5d1", null);
        addToModelsIfNotExists(models, "in_progress", "in_progress", groupModel, "#ffede8", null);
        addToModelsIfNotExists(models, "no_action_required", "no_action_required", groupModel, "#fde5e5", null);
        addToModelsIfNotExists(models, "response_approved", "response_approved", groupModel, "#ccfaf1", null);

        addToModelsIfNotExists(models, "created", "created", groupModel, "#cfe2fd", null);
        addToModelsIfNotExists(models, "done", "done", groupModel, "#ccfaf1", null);
        addToModelsIfNotExists(models, "reopened", "reopened", groupModel, "#ffe9f2", null);
    }

    /**
     * These are exactly the statuses that the request flow's stages refer to.
     */
    private void createSupportFlowStatus(List<IssueStatusModel> models, GroupModel groupModel) {
        addToModelsIfNotExists(models, "received", "received", groupModel, "#cfe2fd", null);
        addToModelsIfNotExists(models, "under_control", "under_control", groupModel, "#d1f5d1", null);
        addToModelsIfNotExists(models, "archived", "archived", groupModel, "#def7ff", null);
        addToModelsIfNotExists(models, "in_progress", "in_progress", groupModel, "#ffede8", null);
        addToModelsIfNotExists(models, "no_action_required", "no_action_required", groupModel, "#fde5e5", null);
        addToModelsIfNotExists(models, "response_approved", "response_approved", groupModel, "#ccfaf1", null);
        addToModelsIfNotExists(models, "awaiting_response", "awaiting_response", groupModel, "#ccfaf1", null);
        addToModelsIfNotExists(models, "sent_back", "sent_back", groupModel, "#ffe9f2", null);
        addToModelsIfNotExists(models, "closed", "closed", groupModel, "#def7ff", null);
    }

    /**
     * The existence check and the stored name both use the translated name, so a status seeded
     * earlier in the same language is not created twice across runs.
     */
    private void addToModelsIfNotExists(List<IssueStatusModel> models,
                                        String name,
                                        String description,
                                        GroupModel groupModel,
                                        String color,
                                        Integer maxDaysHeals) {
        if (!isDemoExist(getNameTranslation(name))) {
            models.add(createIssueStatusModel(name, description, groupModel, color, maxDaysHeals));
        }
    }

    /**
     * The name and description are translated, but the icon path uses the raw key. For example,
     * "in_progress" gives "img/status.in_progress.png" resolved through SOURCES.getPath.
     */
    private IssueStatusModel createIssueStatusModel(String name, String description, GroupModel groupModel, String color, Integer maxDaysHeals) {
        IssueStatusModel model = new IssueStatusModel();
        model.setName(getNameTranslation(name));
        model.setIcon(SOURCES.getPath(getContext(), "img/status." + name + ".png"));
        model.setDescription(getDescriptionTranslation(description));
        model.setGroup(groupModel);
        model.setColor(color);
        // maxDaysHeals is stored as given, including null for every status outside the Development
        // set.
        model.setStatusHealth(maxDaysHeals);
        model.setDemo(true);
        model.setDemoData(getDemoData());
        return model;
    }

    private String getNameTranslation(String key) {
        return getContext().getMessageTranslation("issuestatus.name." + key, getLanguage().getCode());
    }

    /**
     * Descriptions use the "issuestatus.description." prefix in the same language as the names.
     */
    private String getDescriptionTranslation(String key) {
        return getContext().getMessageTranslation("issuestatus.description." + key, getLanguage().getCode());
    }
}
