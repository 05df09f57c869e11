/*
 * Seeds issue flows for a group according to its group type: Development gets bug, task and quick;
 * HR gets termination and hiring; Document Flow gets four document flows; Support gets request;
 * Empty gets none. Each flow is linked to an issue type found by its translated name among this
 * group's demo issue types. Those issue types must already exist, or an ItemNotFoundException
 * stops population. A flow whose translated name already exists as demo data is skipped. On demo
 * cleanup, boards that use a flow are deleted before the flow itself.
 */
package systems.solririx.flaw.bean.populate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import systems.solririx.flaw.model.BoardModel;
import systems.solririx.flaw.model.IssueFlowModel;
import systems.solririx.flaw.model.IssueTypeModel;
import systems.solririx.flaw.repo.BoardRepo;
import systems.solririx.flaw.repo.IssueFlowRepo;
import systems.solririx.flaw.repo.IssueTypeRepo;
import systems.solririx.flaw.service.BoardService;
import systems.solririx.shared.exceptions.ItemNotFoundException;
import systems.solririx.shared.repository.DefaultSearchSpecification;
import systems.solririx.shared.repository.QueryCase;

public class IssueFlowPopulate extends AbstractPopulateDispatcher<IssueFlowModel> {

    @Override
    public void populate() {
        // Gets the repository bean from the context instead of using the one passed to init.
        IssueFlowRepo repo = getContext().getBean(IssueFlowRepo.class);

        List<IssueFlowModel> models = createIssueFlowModels();
        if (!models.isEmpty()) {
            repo.saveAll(models);
        }
    }

    @Override
    public boolean shouldPopulate() {
        // Flows are created only while this group has none.
        IssueFlowRepo repo = getContext().getBean(IssueFlowRepo.class);
        return repo.count(QueryCase.equalsOf("group", getGroup()).specification()) == 0;
    }

    private List<IssueFlowModel> createIssueFlowModels() {
        List<IssueFlowModel> models = new ArrayList<>();
        String groupType = getGroupType().getName();

        if (groupType.equalsIgnoreCase(GROUP_TYPE_EMPTY)) {
            return Collections.emptyList();
        }

        // These are separate checks, but the names differ, so at most one branch adds flows. A
        // type name that matches none of them yields an empty list, and nothing is saved.
        if (groupType.equalsIgnoreCase(GROUP_TYPE_DEVELOPMENT)) {
            createDevelopmentFlow(models);
        }

        if (groupType.equalsIgnoreCase(GROUP_TYPE_HR)) {
            createHrFlow(models);
        }

        if (groupType.equalsIgnoreCase(GROUP_TYPE_DOCUMENT_FLOW)) {
            createDocumentFlow(models);
        }

        if (groupType.equalsIgnoreCase(GROUP_TYPE_SUPPORT)) {
            createSupportFlow(models);
        }

        return models;
    }

    private void createDevelopmentFlow(List<IssueFlowModel> models) {
        addToModelsIfNotExists(models, "bug", findIssueTypeByName("bug"));
        addToModelsIfNotExists(models, "task", findIssueTypeByName("task"));
        // The quick flow reuses the bug issue type.
        addToModelsIfNotExists(models, "quick", findIssueTypeByName("bug"));
    }

    private void createHrFlow(List<IssueFlowModel> models) {
        addToModelsIfNotExists(models, "employee_termination", findIssueTypeByName("employee_termination"));
        addToModelsIfNotExists(models, "hiring", findIssueTypeByName("hiring"));
    }

    private void createDocumentFlow(List<IssueFlowModel> models) {
        addToModelsIfNotExists(models, "order", findIssueTypeByName("order"));
        addToModelsIfNotExists(models, "assignment", findIssueTypeByName("assignment"));
        addToModelsIfNotExists(models, "incoming_letter", findIssueTypeByName("incoming_letter"));
        addToModelsIfNotExists(models, "outgoing_letter", findIssueTypeByName("outgoing_letter"));
    }

    private void createSupportFlow(List<IssueFlowModel> models) {
        addToModelsIfNotExists(models, "request", findIssueTypeByName("request"));
    }

    /**
     * The check uses the translated flow name, the same text createIssueFlowModel stores, so a
     * rerun in the same language adds no duplicates.
     */
    private void addToModelsIfNotExists(List<IssueFlowModel> models, String name, IssueTypeModel issueTypeModel) {
        if (!isDemoExist(getNameTranslation(name))) {
            models.add(createIssueFlowModel(name, issueTypeModel));
        }
    }

    private IssueFlowModel createIssueFlowModel(String name, IssueTypeModel issueTypeModel) {
        IssueFlowModel model = new IssueFlowModel();
        model.setName(getNameTranslation(name));
        model.setIssueType(issueTypeModel);
        model.setGroup(getGroup());
        model.setDemo(true);
        model.setDemoData(getDemoData());
        return model;
    }

    /**
     * For example, "bug" is searched as the translation of "issuetype.name.bug", limited to this
     * group's demo rows with the current tag. The exception carries the untranslated key.
     */
    private IssueTypeModel findIssueTypeByName(String name) {
        IssueTypeRepo repo = getContext().getBean(IssueTypeRepo.class);
        var specification = QueryCase.equalsOf("name", getTypeTranslation(name))
                .specification()
                .addCase(QueryCase.equalsOf("group", getGroup()))
                .addCase(QueryCase.equalsOf("demo", true))
                .addCase(QueryCase.equalsOf("demoData", getDemoData()));
        return repo.findOne(specification).orElseThrow(() -> new ItemNotFoundException(name));
    }

    private String getNameTranslation(String key) {
        return getContext().getMessageTranslation("issueflow.name." + key, getLanguage().getCode());
    }

    private String getTypeTranslation(String key) {
        return getContext().getMessageTranslation("issuetype.name." + key, getLanguage().getCode());
    }

    /**
     * For each flow about to be deleted, finds a demo board of this group and tag that uses it and
     * deletes it through BoardService. The repository delete in deleteDemo then runs with no such
     * board still pointing at the flow.
     */
    @Override
    public void preDeleteDemo(List<IssueFlowModel> models) {
        for (IssueFlowModel model : models) {
            DefaultSearchSpecification<BoardModel> specification = QueryCase.equalsOf("flow", model)
                    .specification()
                    .addCase(QueryCase.equalsOf("demo", true))
                    .addCase(QueryCase.equalsOf("group", getGroup()))
                    .addCase(QueryCase.equalsOf("demoData", getDemoData()));

            getContext().getBean(BoardRepo.class).findOne(specification)
                    .ifPresent(board -> getContext().getBean(BoardService.class).delete(board.getId()));
        }
    }
}
