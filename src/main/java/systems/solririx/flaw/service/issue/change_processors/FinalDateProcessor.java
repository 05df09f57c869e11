/*
 * Keeps the finish dates of an issue, and where needed of its sprint, in step with status changes.
 * An issue counts as finished when its status sits on the last stage of its issue flow (a stage
 * with no next status) or is marked closed. A new issue that starts out finished gets a finish
 * date at once. On an update that moves into a finished state, the date is set once and the sprint
 * progress view decides whether the sprint completes; moving out clears the date and may reopen
 * the sprint.
 */
package systems.solririx.flaw.service.issue.change_processors;

import java.util.Date;
import java.util.List;
import java.util.Objects;

import systems.solririx.flaw.model.IssueFlowModel;
import systems.solririx.flaw.model.IssueFlowStageModel;
import systems.solririx.flaw.model.IssueModel;
import systems.solririx.flaw.model.IssueStatusModel;
import systems.solririx.flaw.model.SprintFlowModel;
import systems.solririx.flaw.model.SprintFlowStageModel;
import systems.solririx.flaw.model.SprintModel;
import systems.solririx.flaw.model.SprintStatusModel;
import systems.solririx.flaw.model.view.SprintProgressView;
import systems.solririx.flaw.repo.SprintProgressViewRepo;
import systems.solririx.flaw.service.issue.AbstractIssueChangedProcess;
import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.exceptions.ItemNotFoundException;

public class FinalDateProcessor extends AbstractIssueChangedProcess {
    @Override
    protected boolean run(IssueModel origin, IssueModel target, WebContext.LocalWebContext context) {
        // If either side carries the force-update flag, all date handling is skipped, so a forced
        // save keeps whatever dates it brings.
        if (target.isForceUpdate() || (origin != null && origin.isForceUpdate())) return true;
        if (origin == null && (isIssueStatusLast(target) || isStatusClosed(target.getStatus()))) target.setFinishedOn(new Date());
        if (origin != null && !Objects.equals(target.getStatus(), origin.getStatus())) {
            if (isIssueStatusLast(target) || isStatusClosed(target.getStatus())) {
                // Only the first move into a finished state stamps the date; a move between two
                // finished statuses keeps the existing finishedOn.
                if (origin.getFinishedOn() == null) {
                    target.setFinishedOn(new Date());
                    SprintModel sprint = target.getSprint();
                    // An issue without a sprint has nothing more to update. A sprint must have a
                    // progress view, otherwise ItemNotFoundException is thrown.
                    if (sprint == null) return true;
                    SprintProgressView sprintProgressView = context.getBean(SprintProgressViewRepo.class).findBySprintId(sprint.getId()).orElseThrow(() -> new ItemNotFoundException(sprint.getId()));
                    // Treats this issue as the last one still open: with a total of 5 and 4
                    // finished, the sprint moves to its all-tasks status. The non-zero total check
                    // is part of that match.
                    if (sprintProgressView.getTotal().longValue() == sprintProgressView.getFinished().longValue() + 1 && sprintProgressView.getTotal().longValue() != 0L) {
                        sprint.setStatus(sprint.getAll_tasks_status());
                        // The sprint gets a finish date only when its new status is the final
                        // stage of its sprint flow.
                        if (isSprintStatusLast(sprint)) {
                            sprint.setFinishedOn(new Date());
                        }
                    }
                }
            } else {
                // Leaving a finished state: only an issue that still holds a finish date clears it
                // and goes on to the sprint.
                if (target.getFinishedOn() != null) {
                    target.setFinishedOn(null);
                    SprintModel sprint = target.getSprint();
                    if (sprint == null) return true;
                    SprintProgressView sprintProgressView = context.getBean(SprintProgressViewRepo.class).findBySprintId(sprint.getId()).orElseThrow(() -> new ItemNotFoundException(sprint.getId()));
                    // When this count test passes and the sprint has a finish date, the sprint is
                    // reopened at the first stage of its sprint flow, so that flow needs at least
                    // one stage.
                    if (sprintProgressView.getTotal().longValue() != sprintProgressView.getFinished().longValue() - 1 && sprint.getFinishedOn() != null) {
                        sprint.setFinishedOn(null);
                        sprint.setStatus(sprint.getSprintFlow().getStages().get(0).getCurrentStatus());
                    }
                }
            }
        }
        return true;
    }

    @Override
    public boolean shouldExecute(IssueModel origin, IssueModel target, WebContext.LocalWebContext context) {
        // This runs on both creation and update, but it needs a status, because isStatusClosed
        // reads it without a null check.
        return target != null && target.getStatus() != null;
    }

    /**
     * Searches for the first stage whose current status equals the issue's status and reports
     * whether that stage has no next status. Without a flow, or without a matching stage, the
     * status is not last.
     */
    public boolean isIssueStatusLast(IssueModel issue) {
        IssueFlowModel flow = issue.getIssueFlow();
        if (flow == null) return false;
        List<IssueFlowStageModel> stages = flow.getStages();
        IssueStatusModel status = issue.getStatus();
        for (IssueFlowStageModel stage : stages) {
            if (!stage.getCurrentStatus().equals(status)) continue;
            return stage.getNexStatus() == null;
        }
        return false;
    }

    /**
     * Uses the same search over the sprint flow, except that a status matching no stage counts as
     * last, while a missing flow does not.
     */
    public boolean isSprintStatusLast (SprintModel sprintModel) {
        SprintFlowModel flow = sprintModel.getSprintFlow();
        if (flow == null) return false;
        List<SprintFlowStageModel> stages = flow.getStages();
        SprintStatusModel status = sprintModel.getStatus();
        for (SprintFlowStageModel stage : stages) {
            if (!stage.getCurrentStatus().equals(status)) continue;
            return stage.getNexStatus() == null;
        }
        return true;
    }

    private boolean isStatusClosed(IssueStatusModel issueStatus) {
        Boolean isClosed = issueStatus.getIsClosed();
        // A null isClosed flag counts as not closed.
        return isClosed != null && isClosed;
    }
}
