/*
 * Moves a sprint through the stages of its sprint flow, reruns the sprint change steps after each
 * add and edit, and lists the people tied to a sprint. promote and demote find the current stage
 * with getStageFromSprintFlowBySprintId, which matches the sprint's status against the flow's
 * stages, then store that stage's next or previous status. getAllHrBySprint uses the injected
 * EntityManager to go from the sprint's group to its teams and their members.
 */
package systems.solririx.flaw.service.sprint;

import jakarta.persistence.EntityManager;
import jakarta.persistence.PersistenceContext;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.springframework.stereotype.Service;

import systems.solririx.flaw.exception.IssueFlowException;
import systems.solririx.flaw.exception.SprintFlowException;
import systems.solririx.flaw.form.SprintForm;
import systems.solririx.flaw.model.GroupModel;
import systems.solririx.flaw.model.HRModel;
import systems.solririx.flaw.model.SprintFlowModel;
import systems.solririx.flaw.model.SprintFlowStageModel;
import systems.solririx.flaw.model.SprintModel;
import systems.solririx.flaw.model.SprintStatusModel;
import systems.solririx.flaw.model.TeamInGroupModel;
import systems.solririx.flaw.model.TeamModel;
import systems.solririx.flaw.model.UserInTeamModel;
import systems.solririx.flaw.repo.SprintRepo;
import systems.solririx.flaw.service.GroupableService;
import systems.solririx.flaw.service.issue.ItemCounter;
import systems.solririx.shared.annotations.DataRetrieverDescription;
import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.exceptions.ItemNotFoundException;

@Service
@DataRetrieverDescription(
        model = SprintModel.class,
        repo = SprintRepo.class,
        form = SprintForm.class
)
public class SprintService extends GroupableService<SprintModel> implements ItemCounter {

    /**
     * Used by the JPQL queries in getAllHrBySprint.
     */
    @PersistenceContext
    EntityManager em;

    public SprintService(WebContext holder) {
        super(holder);
    }

    /**
     * Works on a clone from findByIdClone, while the stage lookup loads the stored sprint again. A
     * stage with no next status ends the flow with an exception.
     */
    public SprintModel promote(Long sprintId) {
        SprintModel sprint = findByIdClone(sprintId).orElseThrow(() -> new ItemNotFoundException(sprintId));
        SprintFlowStageModel currentStage = getStageFromSprintFlowBySprintId(sprintId);
        SprintStatusModel nextStatus = currentStage.getNexStatus();
        if (nextStatus == null) throw new IssueFlowException(sprintId, "flow_is_finished");
        sprint.setStatus(nextStatus);
        return save(sprint);
    }

    /**
     * Mirrors promote using the stage's previous status; a null previous status means the sprint
     * is already at the start.
     */
    public SprintModel demote(Long sprintId) {
        SprintModel sprint = findByIdClone(sprintId).orElseThrow(() -> new ItemNotFoundException(sprintId));
        SprintFlowStageModel currentStage = getStageFromSprintFlowBySprintId(sprintId);
        SprintStatusModel prevStatus = currentStage.getPrevStatus();
        if (prevStatus == null) throw new IssueFlowException(sprintId, "flow_is_on_the_start");
        sprint.setStatus(prevStatus);
        return save(sprint);
    }

    /**
     * Each missing piece fails with its own SprintFlowException key: no flow, no status, no
     * stages, or no stage whose current status equals the sprint's. Stages are scanned in list
     * order and the first match wins, so if two stages share a status, the earlier one is used.
     */
    public SprintFlowStageModel getStageFromSprintFlowBySprintId(Long sprintId) {
        SprintModel sprint = getRepository().findById(sprintId).orElseThrow(() -> new ItemNotFoundException(sprintId));
        SprintFlowModel flow = sprint.getSprintFlow();
        if (flow == null) throw new SprintFlowException(sprintId, "no_flow_is_selected");
        SprintStatusModel sprintStatus = sprint.getStatus();
        if (sprintStatus == null) throw new SprintFlowException(sprintId, "sprint_status_is_undefined");

        List<SprintFlowStageModel> stages = flow.getStages();
        if (stages == null || stages.size() == 0) throw new SprintFlowException(sprintId, "stages_are_not_created");

        SprintFlowStageModel currentStage = null;
        for (SprintFlowStageModel stage : stages) if(stage.getCurrentStatus().equals(sprintStatus)) {
            currentStage = stage;
            break;
        }
        if (currentStage == null) throw new SprintFlowException(sprintId, "flow_is_not_consist_stage_with_status_" + sprintStatus);
        return currentStage;
    }

    /**
     * runAll gets a null origin, which marks an add. The target the steps changed is saved again
     * so their changes are stored before the parent's afterAdd.
     */
    @Override
    public SprintModel afterAdd(SprintModel object) {
        SprintModel res = AbstractSprintChangedProcess.runAll(object, null, getContext());
        this.getRepository().save(res);
        return super.afterAdd(object);
    }

    /**
     * Reruns the change steps with the stored original for comparison and saves what they changed.
     */
    @Override
    public void afterEdit(SprintModel current, SprintModel original) {
        SprintModel res = AbstractSprintChangedProcess.runAll(current, original, getContext());
        this.getRepository().save(res);
    }

    /**
     * Collects the members of every team linked to the sprint's group, one query per team, plus
     * the sprint's creator. The sets drop duplicates by equals, so a person in two teams is listed
     * once, and the returned list has no defined order.
     */
    public List<HRModel> getAllHrBySprint(SprintModel sprintModel) {
        GroupModel groupModel = sprintModel.getGroup();
        List<TeamInGroupModel> teamInGroupModels = em.createQuery("from TeamInGroupModel u where u.group = :groupModel")
                .setParameter("groupModel", groupModel)
                .getResultList();
        Set<TeamModel> teams = new HashSet<>();
        for (TeamInGroupModel teamInGroupModel : teamInGroupModels) {
            teams.add(teamInGroupModel.getTeam());
        }

        Set<HRModel> users = new HashSet<>();
        for (TeamModel team : teams) {
            List<UserInTeamModel> userInTeamModels = em.createQuery("from UserInTeamModel u where u.team = :team")
                    .setParameter("team", team)
                    .getResultList();
            for (UserInTeamModel userInTeamModel : userInTeamModels) {
                users.add(userInTeamModel.getModel());
            }
        }

        if (sprintModel.getCreator() != null) users.add(sprintModel.getCreator());

        return new ArrayList<>(users);
    }
}
