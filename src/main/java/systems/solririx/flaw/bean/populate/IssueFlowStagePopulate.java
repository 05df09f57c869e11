/*
 * Seeds the ordered stage lists of the demo issue flows for the current group, then builds a demo
 * board for each flow. populate picks a set of flows by group type name, and each create method
 * turns (previous, current, next) status keys into stage models. addFlowStageToFlow loads the flow
 * by its translated name and saves the stages only if the flow has none yet. Every status and flow
 * is looked up by translated name, group, demo flag and demo data, and a failed lookup throws
 * ItemNotFoundException. The statuses and flows must therefore already be saved for this group and
 * language before this runs.
 */
package systems.solririx.flaw.bean.populate;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import systems.solririx.flaw.model.BoardModel;
import systems.solririx.flaw.model.IssueFlowModel;
import systems.solririx.flaw.model.IssueFlowStageModel;
import systems.solririx.flaw.model.IssueStatusModel;
import systems.solririx.flaw.repo.IssueFlowRepo;
import systems.solririx.flaw.repo.IssueStatusRepo;
import systems.solririx.flaw.service.IssueFlowService;
import systems.solririx.shared.exceptions.ItemNotFoundException;
import systems.solririx.shared.repository.QueryCase;

/**
 * The stages are saved through their parent IssueFlowModel via IssueFlowRepo, not one by one
 * through this dispatcher's own repository.
 */
public class IssueFlowStagePopulate extends AbstractPopulateDispatcher<IssueFlowStageModel> {

    @Override
    public void populate() {
        // The group type name is compared case-insensitively, so "development" and "Development"
        // choose the same branch.
        final String groupType = getGroupType().getName();

        // "Empty" groups get no flows; a name that matches none of the branches below also adds
        // nothing.
        if (groupType.equalsIgnoreCase("Empty")) {
            return;
        }
        if (groupType.equalsIgnoreCase("Development")) {
            createDevelopmentFlowStage();
        }
        if (groupType.equalsIgnoreCase("HR")) {
            createHrFlowStage();
        }
        if (groupType.equalsIgnoreCase("Document Flow")) {
            createDocumentFlowStage();
        }
        if (groupType.equalsIgnoreCase("Support")) {
            createSupportFlowStage();
        }
    }

    /**
     * The bug, task and quick flows are handled in turn, each stage list being built, and its
     * statuses looked up, before its flow is fetched.
     */
    private void createDevelopmentFlowStage() {
        List<IssueFlowStageModel> bugIssueFlowStageModels = createBugIssueFlowStageModels();
        addFlowStageToFlow("bug", bugIssueFlowStageModels);

        List<IssueFlowStageModel> taskIssueFlowStageModels = createTaskIssueFlowStageModels();
        addFlowStageToFlow("task", taskIssueFlowStageModels);

        List<IssueFlowStageModel> quickIssueFlowStageModels = createQuickIssueFlowStageModels();
        addFlowStageToFlow("quick", quickIssueFlowStageModels);
    }

    /**
     * HR has two flows; addFlowStageToFlow builds no board for them because the group type is HR.
     */
    private void createHrFlowStage() {
        List<IssueFlowStageModel> employeeTerminationStages = createEmployeeTerminationFlowStageModels();
        addFlowStageToFlow("employee_termination", employeeTerminationStages);

        List<IssueFlowStageModel> hiringStages = createHiringFlowStageModels();
        addFlowStageToFlow("hiring", hiringStages);
    }

    /**
     * Document Flow fills four flows, and a missing flow or status in any of them throws and stops
     * the ones after it.
     */
    private void createDocumentFlowStage() {
        List<IssueFlowStageModel> orderStages = createOrderFlowStageModels();
        addFlowStageToFlow("order", orderStages);

        List<IssueFlowStageModel> assignmentStages = createAssignmentIssueFlowStageModels();
        addFlowStageToFlow("assignment", assignmentStages);

        List<IssueFlowStageModel> incomingLetterStages = createIncomingLetterFlowStageModels();
        addFlowStageToFlow("incoming_letter", incomingLetterStages);

        List<IssueFlowStageModel> outgoingLetterStages = createOutgoingLetterFlowStageModels();
        addFlowStageToFlow("outgoing_letter", outgoingLetterStages);

    }

    /**
     * Support has a single request flow.
     */
    private void createSupportFlowStage() {
        List<IssueFlowStageModel> requestStages = createRequestFlowStageModels();
        addFlowStageToFlow("request", requestStages);
    }

    /**
     * Each call is (previous, current, next): ("created", "in_progress", "to_test") means
     * in_progress goes back to created and forward to to_test. A null end means no status on that
     * side. The list order is the order the stages are stored in.
     */
    private List<IssueFlowStageModel> createQuickIssueFlowStageModels() {
        List<IssueFlowStageModel> issueFlowStageModels = new ArrayList<>();
        issueFlowStageModels.add(createIssueFlowStageModel(null, "created", "in_progress"));
        issueFlowStageModels.add(createIssueFlowStageModel("created", "in_progress", "to_test"));
        issueFlowStageModels.add(createIssueFlowStageModel("reopened", "to_test", "tested"));
        issueFlowStageModels.add(createIssueFlowStageModel("created", "reopened", "in_progress"));
        issueFlowStageModels.add(createIssueFlowStageModel("to_test", "tested", "closed"));
        issueFlowStageModels.add(createIssueFlowStageModel("tested", "closed", null));
        return issueFlowStageModels;
    }

    /**
     * The longest chain: created, in_progress, done, to_test, in_test, tested, deployed, closed,
     * with reopened leading back to in_progress and closed having no next status.
     */
    private List<IssueFlowStageModel> createBugIssueFlowStageModels() {
        List<IssueFlowStageModel> issueFlowStageModels = new ArrayList<>();
        issueFlowStageModels.add(createIssueFlowStageModel(null, "created", "in_progress"));
        issueFlowStageModels.add(createIssueFlowStageModel("created", "in_progress", "done"));
        issueFlowStageModels.add(createIssueFlowStageModel("in_progress", "done", "to_test"));
        issueFlowStageModels.add(createIssueFlowStageModel("done", "to_test", "in_test"));
        issueFlowStageModels.add(createIssueFlowStageModel("reopened", "in_test", "tested"));
        issueFlowStageModels.add(createIssueFlowStageModel("created", "reopened", "in_progress"));
        issueFlowStageModels.add(createIssueFlowStageModel("reopened", "tested", "deployed"));
        issueFlowStageModels.add(createIssueFlowStageModel("in_test", "deployed", "closed"));
        issueFlowStageModels.add(createIssueFlowStageModel("deployed", "closed", null));
        return issueFlowStageModels;
    }

    /**
     * These triples are the same as the assignment flow's: done has no next status and reopens to
     * in_progress.
     */
    private List<IssueFlowStageModel> createTaskIssueFlowStageModels() {
        List<IssueFlowStageModel> issueFlowStageModels = new ArrayList<>();
        issueFlowStageModels.add(createIssueFlowStageModel(null, "created", "in_progress"));
        issueFlowStageModels.add(createIssueFlowStageModel("created", "in_progress", "done"));
        issueFlowStageModels.add(createIssueFlowStageModel("reopened", "done", null));
        issueFlowStageModels.add(createIssueFlowStageModel("created", "reopened", "in_progress"));
        return issueFlowStageModels;
    }

    /**
     * Stages with a null previous status, such as account_termination_process, cannot be sent
     * back; signed can go back to cancelled.
     */
    private List<IssueFlowStageModel> createEmployeeTerminationFlowStageModels() {
        List<IssueFlowStageModel> issueFlowStageModels = new ArrayList<>();
        issueFlowStageModels.add(createIssueFlowStageModel(null, "initiated", "signed"));
        issueFlowStageModels.add(createIssueFlowStageModel("cancelled", "signed", "account_termination_process"));
        issueFlowStageModels.add(createIssueFlowStageModel(null, "account_termination_process", "transferred_to_accounting"));
        issueFlowStageModels.add(createIssueFlowStageModel(null, "transferred_to_accounting", "accounting_termination_transaction"));
        return issueFlowStageModels;
    }


    /**
     * Every review step after the first has rejected as its previous status, and the chain ends at
     * closed.
     */
    private List<IssueFlowStageModel> createHiringFlowStageModels() {
        List<IssueFlowStageModel> issueFlowStageModels = new ArrayList<>();
        issueFlowStageModels.add(createIssueFlowStageModel(null, "application_form_received", "application_form_review"));
        issueFlowStageModels.add(createIssueFlowStageModel("rejected", "application_form_review", "hr_interview"));
        issueFlowStageModels.add(createIssueFlowStageModel("rejected", "hr_interview", "technical_interview"));
        issueFlowStageModels.add(createIssueFlowStageModel("rejected", "technical_interview", "group_interview"));
        issueFlowStageModels.add(createIssueFlowStageModel("rejected", "group_interview", "contract_creation"));
        issueFlowStageModels.add(createIssueFlowStageModel("rejected", "contract_creation", "contract_signing"));
        issueFlowStageModels.add(createIssueFlowStageModel("rejected", "contract_signing", "starting_employment"));
        issueFlowStageModels.add(createIssueFlowStageModel("rejected", "starting_employment", "closed"));
        return issueFlowStageModels;
    }

    /**
     * Some statuses here, such as under_approval and for_information, appear only as the current
     * status of their stage.
     */
    private List<IssueFlowStageModel> createOrderFlowStageModels() {
        List<IssueFlowStageModel> issueFlowStageModels = new ArrayList<>();
        issueFlowStageModels.add(createIssueFlowStageModel(null, "initiated", "under_review"));
        issueFlowStageModels.add(createIssueFlowStageModel("under_revision", "under_approval", "in_signing"));
        issueFlowStageModels.add(createIssueFlowStageModel("under_revision", "in_signing", "signed"));
        issueFlowStageModels.add(createIssueFlowStageModel("cancelled", "for_information", "archived"));
        issueFlowStageModels.add(createIssueFlowStageModel(null, "archived", "cancelled"));
        return issueFlowStageModels;
    }

    private List<IssueFlowStageModel> createAssignmentIssueFlowStageModels() {
        List<IssueFlowStageModel> issueFlowStageModels = new ArrayList<>();
        issueFlowStageModels.add(createIssueFlowStageModel(null, "created", "in_progress"));
        issueFlowStageModels.add(createIssueFlowStageModel("created", "in_progress", "done"));
        issueFlowStageModels.add(createIssueFlowStageModel("reopened", "done", null));
        issueFlowStageModels.add(createIssueFlowStageModel("created", "reopened", "in_progress"));
        return issueFlowStageModels;
    }

    /**
     * under_control can go back to archived, and the later stages can go back to
     * no_action_required.
     */
    private List<IssueFlowStageModel> createIncomingLetterFlowStageModels() {
        List<IssueFlowStageModel> issueFlowStageModels = new ArrayList<>();
        issueFlowStageModels.add(createIssueFlowStageModel(null, "received", "under_control"));
        issueFlowStageModels.add(createIssueFlowStageModel("archived", "under_control", "in_progress"));
        issueFlowStageModels.add(createIssueFlowStageModel("no_action_required", "in_progress", "response_approved"));
        issueFlowStageModels.add(createIssueFlowStageModel("no_action_required", "response_approved", "archived"));
        return issueFlowStageModels;
    }

    /**
     * under_revision is the previous status of the review, signing and signed stages, and it leads
     * forward to under_review again.
     */
    private List<IssueFlowStageModel> createOutgoingLetterFlowStageModels() {
        List<IssueFlowStageModel> issueFlowStageModels = new ArrayList<>();
        issueFlowStageModels.add(createIssueFlowStageModel(null, "created", "under_review"));
        issueFlowStageModels.add(createIssueFlowStageModel("under_revision", "under_review", "in_signing"));
        issueFlowStageModels.add(createIssueFlowStageModel("under_revision", "in_signing", "signed"));
        issueFlowStageModels.add(createIssueFlowStageModel("under_revision", "signed", "archived"));
        issueFlowStageModels.add(createIssueFlowStageModel("cancelled", "under_revision", "under_review"));
        return issueFlowStageModels;
    }

    /**
     * in_progress is the current status of two stages, one leading to response_approved and one to
     * awaiting_response.
     */
    private List<IssueFlowStageModel> createRequestFlowStageModels() {
        List<IssueFlowStageModel> issueFlowStageModels = new ArrayList<>();
        issueFlowStageModels.add(createIssueFlowStageModel(null, "received", "under_control"));
        issueFlowStageModels.add(createIssueFlowStageModel("archived", "under_control", "in_progress"));
        issueFlowStageModels.add(createIssueFlowStageModel("no_action_required", "in_progress", "response_approved"));
        issueFlowStageModels.add(createIssueFlowStageModel(null, "in_progress", "awaiting_response"));
        issueFlowStageModels.add(createIssueFlowStageModel("sent_back", "awaiting_response", "closed"));
        return issueFlowStageModels;
    }

    /**
     * The stage list passed in is fully built before the flow is looked up, so every status must
     * exist even when the flow already has stages and the list ends up unused.
     */
    private void addFlowStageToFlow(String name, List<IssueFlowStageModel> issueFlowStageModels) {
        IssueFlowRepo issueFlowRepo = getContext().getBean(IssueFlowRepo.class);

        IssueFlowModel issueFlowModel = findByIssueFlowName(name);

        // A flow whose stages are null or empty gets the new list; a flow that already has stages
        // keeps them, so running this again adds no stages.
        if (Objects.isNull(issueFlowModel.getStages()) || issueFlowModel.getStages().isEmpty()) {
            issueFlowModel.setStages(issueFlowStageModels);
            // The saved instance returned by the repository replaces the local one and is the one
            // passed to the board generation below.
            issueFlowModel = issueFlowRepo.save(issueFlowModel);
        }

        // The board step runs whether or not stages were just saved; only HR groups skip it.
        if (!getGroupType().getName().equalsIgnoreCase("HR")) {
            // The board is marked as demo and tagged with the same demo data as the stages before
            // IssueFlowService builds and saves it for this flow.
            BoardModel board = new BoardModel();
            board.setDemo(true);
            board.setDemoData(getDemoData());

            getContext().getBean(IssueFlowService.class).generateAndSaveBoard(issueFlowModel, board);
        }
    }

    /**
     * A null prev or next key gives a null status on that side; current is never null in the lists
     * above.
     */
    private IssueFlowStageModel createIssueFlowStageModel(String prev, String current, String next) {
        IssueFlowStageModel model = new IssueFlowStageModel();
        model.setPrevStatus(findByIssueStatusName(prev));
        model.setCurrentStatus(findByIssueStatusName(current));
        model.setNexStatus(findByIssueStatusName(next));
        model.setDemo(true);
        model.setDemoData(getDemoData());
        return model;
    }

    /**
     * Resolves a status key to the saved demo status of this group. For example, "in_progress"
     * becomes the text under "issuestatus.name.in_progress" in the current language, and the query
     * also matches group, demo = true and the current demo data.
     */
    private IssueStatusModel findByIssueStatusName(String name) {
        if (Objects.isNull(name)) {
            return null;
        }

        String status = getStatusTranslation(name);

        IssueStatusRepo repo = getContext().getBean(IssueStatusRepo.class);
        return repo.findOne(QueryCase.equalsOf("name", status).specification()
                        .addCase(QueryCase.equalsOf("group", getGroup()))
                        .addCase(QueryCase.equalsOf("demo", true))
                        .addCase(QueryCase.equalsOf("demoData", getDemoData())))
                .orElseThrow(() -> new ItemNotFoundException(status));
    }

    /**
     * Works like the status lookup, but on the translation under "issueflow.name." + key; "bug" is
     * looked up through "issueflow.name.bug".
     */
    private IssueFlowModel findByIssueFlowName(String name) {
        String issueFlow = getIssueFlowTranslation(name);

        IssueFlowRepo issueFlowRepo = getContext().getBean(IssueFlowRepo.class);
        return issueFlowRepo.findOne(QueryCase.equalsOf("name", issueFlow).specification()
                .addCase(QueryCase.equalsOf("group", getGroup()))
                .addCase(QueryCase.equalsOf("demo", true))
                .addCase(QueryCase.equalsOf("demoData", getDemoData()))
        ).orElseThrow(() -> new ItemNotFoundException(issueFlow));
    }

    /**
     * The same "issuestatus.name." prefix and language code are used when the statuses are
     * created, which lets this lookup find them by name.
     */
    private String getStatusTranslation(String key) {
        return getContext().getMessageTranslation("issuestatus.name." + key, getLanguage().getCode());
    }

    private String getIssueFlowTranslation(String key) {
        return getContext().getMessageTranslation("issueflow.name." + key, getLanguage().getCode());
    }
}
