/*
 * Moves issues through the status stages of their flow and runs issue queries. promote and demote
 * find the issue's current stage through getStageFromIssueFlowByIssueId, which matches the stored
 * status against each stage's current status. They then set the next or previous status, save, and
 * return a form holder whose forward and back flags are recomputed from the saved issue. afterAdd
 * and afterEdit pass the issue through AbstractIssueChangedProcess.runAll and save what it
 * returns. The query methods build QueryCase specifications for sprint, board, achieve-test and
 * similar-name searches.
 */
package systems.solririx.flaw.service.issue;

import jakarta.persistence.EntityManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Service;

import systems.solririx.flaw.controller.issue.IssueController;
import systems.solririx.flaw.controller.issue.SimilarIssueRequest;
import systems.solririx.flaw.exception.IssueFlowException;
import systems.solririx.flaw.form.IssueForm;
import systems.solririx.flaw.form.IssueFormHolder;
import systems.solririx.flaw.model.BoardModel;
import systems.solririx.flaw.model.GroupModel;
import systems.solririx.flaw.model.HRModel;
import systems.solririx.flaw.model.IssueFlowModel;
import systems.solririx.flaw.model.IssueFlowStageModel;
import systems.solririx.flaw.model.IssueModel;
import systems.solririx.flaw.model.IssueStatusModel;
import systems.solririx.flaw.model.ProjectModel;
import systems.solririx.flaw.model.SprintModel;
import systems.solririx.flaw.repo.IssueRepo;
import systems.solririx.flaw.service.BoardService;
import systems.solririx.flaw.service.GroupService;
import systems.solririx.flaw.service.IssueFlowService;
import systems.solririx.flaw.service.IssueStatusService;
import systems.solririx.flaw.service.MoveObjectService;
import systems.solririx.flaw.service.ProjectService;
import systems.solririx.flaw.service.UserNotificationService;
import systems.solririx.flaw.service.sprint.SprintService;
import systems.solririx.shared.annotations.DataRetrieverDescription;
import systems.solririx.shared.annotations.DeleteStrategy;
import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.controller.items.Transformable;
import systems.solririx.shared.exceptions.ItemForAddContainsIdException;
import systems.solririx.shared.exceptions.ItemNotFoundException;
import systems.solririx.shared.exceptions.UnmodifiedItemSaveAttemptException;
import systems.solririx.shared.repository.DefaultSearchSpecification;
import systems.solririx.shared.repository.QueryCase;
import systems.solririx.shared.utils.bean_copier.BeanCopier;

@Service
@DeleteStrategy(2)
@DataRetrieverDescription(
        model = IssueModel.class,
        form = IssueForm.class,
        repo = IssueRepo.class)
public class IssueService extends MoveObjectService<IssueModel> implements Transformable<IssueModel, IssueForm>, ItemCounter {

    private static final Logger log = LoggerFactory.getLogger(IssueService.class);
    public final UserNotificationService userNotificationService;

    /**
     * The context holder goes to the superclass, which supplies getContext and getBean, so
     * ItemCounter's abstract getContext is met by inheritance.
     */
    public IssueService(WebContext holder, UserNotificationService userNotificationService) {
        super(holder);
        this.userNotificationService = userNotificationService;
    }

    /**
     * Throws ItemNotFoundException for an unknown id, and IssueFlowException with
     * "flow_is_finished" when the current stage has no next status. The stage lookup reads the
     * issue again from the repository, so the stage follows the stored status.
     */
    public IssueFormHolder promote(Long issueId) {
        IssueModel issue = findByIdClone(issueId).orElseThrow(() -> new ItemNotFoundException(issueId));
        IssueFlowStageModel currentStage = getStageFromIssueFlowByIssueId(issueId);
        IssueStatusModel nextStatus = currentStage.getNexStatus();
        if (nextStatus == null) {
            throw new IssueFlowException(issueId, "flow_is_finished");
        }
        issue.setStatus(nextStatus);
        IssueModel issueAfterPromote = save(issue);
        return createIssueFormHolder(issueAfterPromote);
    }

    /**
     * Mirrors promote but moves to the stage's previous status, failing with
     * "flow_is_on_the_start" at the first stage.
     */
    public IssueFormHolder demote(Long issueId) {
        IssueModel issue = findByIdClone(issueId).orElseThrow(() -> new ItemNotFoundException(issueId));
        IssueFlowStageModel currentStage = getStageFromIssueFlowByIssueId(issueId);
        IssueStatusModel prevStatus = currentStage.getPrevStatus();
        if (prevStatus == null) {
            throw new IssueFlowException(issueId, "flow_is_on_the_start");
        }
        issue.setStatus(prevStatus);
        IssueModel issueAfterDemote = save(issue);
        return createIssueFormHolder(issueAfterDemote);
    }

    /**
     * Any failure, including an unknown id, yields a holder with both flags false and no form
     * rather than an exception.
     */
    public IssueFormHolder checkAdjacentStatus(Long issueId) {
        try {
            IssueModel issue = findByIdClone(issueId).orElseThrow(() -> new ItemNotFoundException(issueId));
            return createIssueFormHolder(issue);
        } catch (Exception e) {
            IssueFormHolder formHolder = new IssueFormHolder();
            formHolder.setHasForward(false);
            formHolder.setHasBack(false);
            return formHolder;
        }
    }

    /**
     * Sets the status directly with no check against the issue's flow, then saves.
     */
    public void setStatusEx(IssueModel model, IssueStatusModel statusObj, HRModel hr) {
        model.setStatus(statusObj);
        save(model);
    }

    /**
     * Each precondition has its own IssueFlowException key. Example: for stages
     * Open→InProgress→Done and an issue in InProgress, the middle stage is returned, with prev
     * Open and next Done.
     */
    public IssueFlowStageModel getStageFromIssueFlowByIssueId(Long issueId) {
        IssueModel issue = getRepository().findById(issueId).orElseThrow(() -> new ItemNotFoundException(issueId));
        IssueFlowModel flow = issue.getIssueFlow();
        if (flow == null) {
            throw new IssueFlowException(issueId, "no_flow_is_selected");
        }
        IssueStatusModel issueStatus = issue.getStatus();
        if (issueStatus == null) {
            throw new IssueFlowException(issueId, "issue_status_is_undefined");
        }
        List<IssueFlowStageModel> stages = flow.getStages();
        if (stages == null || stages.size() == 0) {
            throw new IssueFlowException(issueId, "stages_are_not_created");
        }
        IssueFlowStageModel currentStage = null;
        // The first stage in list order whose current status equals the issue's wins if several
        // match.
        for (IssueFlowStageModel stage : stages) {
            if (stage.getCurrentStatus().equals(issueStatus)) {
                currentStage = stage;
                break;
            }
        }
        if (currentStage == null) {
            throw new IssueFlowException(issueId, "flow_is_not_consist_stage_with_status_" + issueStatus);
        }
        return currentStage;
    }


    @Override
    public IssueModel preAdd(IssueModel object) throws ItemForAddContainsIdException {
        return super.preAdd(object);
    }

    @Override
    public IssueModel preEdit(IssueModel object, IssueModel original) throws UnmodifiedItemSaveAttemptException, ItemNotFoundException {

        return super.preEdit(object, original);
    }

    /**
     * A null original marks the run as an addition. The processed result is saved, but
     * super.afterAdd receives the object that was passed in.
     */
    @Override
    public IssueModel afterAdd(IssueModel object) {
        IssueModel res = AbstractIssueChangedProcess.runAll(object, null, getContext());
        getRepository().save(res);
        return super.afterAdd(object);
    }

    @Override
    public void afterEdit(IssueModel object, IssueModel original) {
        // The original lets the change processes compare old and new values before the result is
        // saved.
        IssueModel res = AbstractIssueChangedProcess.runAll(object, original, getContext());
        getRepository().save(res);
    }

    /**
     * Returns up to five unfinished issues (finishedOn null) of the performer. Higher priority
     * numbers come first, and ties go to the higher id. The caller supplies the EntityManager.
     */
    public List<IssueModel> getLastFiveIssuesByPerformer(HRModel performer, EntityManager entityManager) {
        List<IssueModel> issues = entityManager.createQuery("from IssueModel u where u.performer = :performer AND u.finishedOn is null order by u.priority.prioNumber desc, u.id desc ")
                .setParameter("performer", performer)
                .setMaxResults(5)
                .getResultList();
        return issues;
    }

    @Override
    public IssueRepo getRepository() {
        // The cast succeeds only when the inherited repository is an IssueRepo.
        return (IssueRepo) super.getRepository();
    }


    /**
     * Throws if the sprint is unknown. Fetches every matching issue unpaged and turns each one
     * into a value map via IssueController.toForm and BeanCopier.
     */
    public List<Map<String, Object>> findBySprintId(Long id) {
        SprintService service = getContext().getBean(SprintService.class);
        SprintModel sprint = service.findByIdOrThrow(id);
        Specification<IssueModel> specification = QueryCase.equalsOf("sprint", sprint).specification();
        Page<IssueModel> res = getRepository().findAll(specification, Pageable.unpaged());
        List<Map<String, Object>> resList = new ArrayList<>();
        for (IssueModel element : res.getContent()) {
            resList.add(BeanCopier.values(getBean(IssueController.class).toForm(element), element, getContext()));
        }
        return resList;
    }

    public List<IssueModel> findAllByAchieveTest(Long projectId) {
        return getRepository().findAll(getAchieveTestSpecification(projectId));
    }

    /**
     * The forAchieveTests=true case is always present. A null projectId matches across all
     * projects; otherwise both the project and that project's group must match.
     */
    public DefaultSearchSpecification<IssueModel> getAchieveTestSpecification(Long projectId) {
        DefaultSearchSpecification<IssueModel> specification = new DefaultSearchSpecification<>();
        specification.addCase(QueryCase.equalsOf("forAchieveTests", true));
        if (Objects.nonNull(projectId)) {
            ProjectService projectService = getContext().getBean(ProjectService.class);
            ProjectModel project = projectService.findByIdOrThrow(projectId);
            GroupModel group = project.getGroup();
            specification.addCase(QueryCase.equalsOf("project", project));
            specification.addCase(QueryCase.equalsOf("group", group));
        }
        return specification;
    }

    /**
     * Both the board and the status must exist, or findByIdOrThrow throws. It returns the given
     * page, 25 per page, of issues in the board's flow that have that status.
     */
    public Page<IssueModel> findByBoard(Long id, Long statusId, int page) {
        BoardService boardService = getBean(BoardService.class);
        BoardModel board = boardService.findByIdOrThrow(id);
        IssueStatusService issueStatusService = getBean(IssueStatusService.class);
        IssueStatusModel status = issueStatusService.findByIdOrThrow(statusId);
        Specification<IssueModel> findBoardIssueSpecification = QueryCase.equalsOf("issueFlow", board.getFlow()).specification();
        findBoardIssueSpecification = findBoardIssueSpecification.and(QueryCase.equalsOf("status", status).specification());
        return find(findBoardIssueSpecification, 0L, 25, page);
    }

    /**
     * Closing runs in two steps. If the issue has a flow and is not yet at its last status, this
     * call only moves it there and returns without touching finishedOn. Otherwise finishedOn is
     * stamped once, and an already-finished issue is returned unchanged.
     */
    public IssueModel closeIssue(Long id) {
        IssueModel issue = findByIdOrThrow(id);
        if (Objects.nonNull(issue.getIssueFlow())) {
            IssueStatusModel lastStatus = getLastStatus(issue);
            if (!Objects.equals(lastStatus, issue.getStatus())) {
                issue.setStatus(getLastStatus(issue));
                return save(issue);
            }
        }
        if (Objects.isNull(issue.getFinishedOn())) {
            issue.setFinishedOn(new Date());
            // Saved through the repository directly rather than through save.
            issue = getRepository().save(issue);
        }
        return issue;
    }

    /**
     * The last status is the current status of the first stage with no next status. If no stage
     * qualifies, the issue's own status is returned, so closeIssue skips the status change.
     */
    private IssueStatusModel getLastStatus(IssueModel issue) {
        IssueFlowModel issueFlow = issue.getIssueFlow();
        List<IssueFlowStageModel> stages = issueFlow.getStages();
        for (IssueFlowStageModel stage : stages) {
            if (stage.getNexStatus() == null) {
                return stage.getCurrentStatus();
            }
        }
        return issue.getStatus();
    }

    /**
     * Both flags default to false. Stage lookup errors are logged instead of thrown, so an issue
     * without a flow or with an unmatched status still gets its form.
     */
    private IssueFormHolder createIssueFormHolder(IssueModel issue) {
        boolean hasForwardStatus = false;
        boolean hasBackStatus = false;
        try {
            IssueFlowStageModel issueFlowStage = getStageFromIssueFlowByIssueId(issue.getId());
            hasForwardStatus = issueFlowStage.getNexStatus() != null;
            hasBackStatus = issueFlowStage.getPrevStatus() != null;
        } catch (Exception e) {
            log.error(e.getMessage());
        }
        IssueFormHolder issueFormHolder = new IssueFormHolder();
        issueFormHolder.setIssueForm(toForm(issue));
        issueFormHolder.setHasForward(hasForwardStatus);
        issueFormHolder.setHasBack(hasBackStatus);
        return issueFormHolder;
    }

    /**
     * Returns true only when the restriction is enabled, the form carries a flow id of at least 1
     * and a status id, and that status appears in no stage as previous, current or next. Example:
     * with stages covering Open and InProgress, a status Closed returns true. An unknown flow or
     * status id throws.
     */
    public boolean checkStatusRestriction(IssueForm issue) {
        var isRest = isStatusRestriction();
        if (!isRest) {
            return false;
        }
        if (issue.getIssueFlow() != null && issue.getStatus() != null && issue.getIssueFlow() >= 1) {
            IssueFlowService issueFlowService = getBean(IssueFlowService.class);
            IssueFlowModel issueFlow = issueFlowService.findByIdOrThrow(issue.getIssueFlow());
            IssueStatusService issueStatusService = getBean(IssueStatusService.class);
            IssueStatusModel status = issueStatusService.findByIdOrThrow(issue.getStatus());

            for (IssueFlowStageModel stage : issueFlow.getStages()) {
                if (status.equals(stage.getPrevStatus()) || status.equals(stage.getCurrentStatus()) || status.equals(stage.getNexStatus())) {
                    return false;
                }
            }
        } else {
            return false;
        }
        return true;
    }

    private boolean isStatusRestriction() {
        // The setting defaults to true when it is absent.
        return getContext().getEnv("app.status.flow.restriction.enabled", true);
    }

    /**
     * A null search text gives an empty page. A missing or sub-1 limit becomes 0, and a limit
     * above 100 drops to 10.
     */
    public Page<IssueModel> findSimilar(SimilarIssueRequest request) {
        if (request.getSearchText() == null) {
            return Page.empty();
        }
        if (request.getLimit() == null || request.getLimit() < 1) {
            request.setLimit(0);
        }
        if (request.getLimit() != null && request.getLimit() > 100) {
            request.setLimit(10);
        }
        // matches the whole text or any word longer than three characters
        String textToAnalyze = request.getSearchText();
        // Splitting on single spaces means repeated spaces produce empty elements, which the
        // length filter then drops.
        String[] textElements = textToAnalyze.split(" ");
        Specification<IssueModel> findRelated = getAdditionalSpecification();
        if (request.getGroup() != null && request.getGroup() > 0) {
            GroupService groupService = getBean(GroupService.class);
            GroupModel group = groupService.findByIdOrThrow(request.getGroup());
            findRelated = findRelated.and(QueryCase.equalsOf("group", group).specification());
        }
        // Example: "login page bug" matches names containing the whole phrase, or "login", or
        // "page"; "bug" has only three characters and adds no case.
        Specification<IssueModel> or = QueryCase.containsInSensitive("name", request.getSearchText()).specification();
        for (String el : textElements) {
            if (el.length() > 3) {
                or = or.or(QueryCase.containsInSensitive("name", el).specification());
            }
        }
        // The name cases are ANDed with the additional specification and the optional group
        // filter, and only the first page is returned.
        return find(findRelated.and(or), 0L, request.getLimit(), 0);
    }


}
