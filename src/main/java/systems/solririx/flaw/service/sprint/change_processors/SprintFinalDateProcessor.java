/*
 * Keeps a sprint's finished-on date in step with its status. When a new sprint, or one whose
 * status changed, lands on a flow stage with no next status, the date is stamped with the current
 * time. A move to any other status clears it. shouldExecute admits only targets that carry a
 * status.
 */
package systems.solririx.flaw.service.sprint.change_processors;

import java.util.Date;
import java.util.List;
import java.util.Objects;

import systems.solririx.flaw.model.SprintFlowModel;
import systems.solririx.flaw.model.SprintFlowStageModel;
import systems.solririx.flaw.model.SprintModel;
import systems.solririx.flaw.model.SprintStatusModel;
import systems.solririx.flaw.service.sprint.AbstractSprintChangedProcess;
import systems.solririx.shared.config.WebContext;

public class SprintFinalDateProcessor extends AbstractSprintChangedProcess {
    @Override
    protected boolean run(SprintModel origin, SprintModel target, WebContext.LocalWebContext context) {
        // A new sprint (no origin) counts as a status change.
        if(origin == null || !Objects.equals(target.getStatus(), origin.getStatus())) {
            if (isStatusLast(target)) {
                // When origin already had a finished-on date, target is left alone, so re-entering
                // the final status does not restamp it.
                if (origin == null || origin.getFinishedOn() == null)
                    target.setFinishedOn(new Date());
            } else if (target.getFinishedOn() != null)
                target.setFinishedOn(null);
        }
        return true;
    }

    @Override
    public boolean shouldExecute(SprintModel origin, SprintModel target, WebContext.LocalWebContext context) {
        return target != null && target.getStatus() != null;
    }

    public boolean isStatusLast(SprintModel sprint){
        SprintFlowModel flow = sprint.getSprintFlow();
        if(flow == null) return false;
        List<SprintFlowStageModel> stages = flow.getStages();
        SprintStatusModel status = sprint.getStatus();
        for(SprintFlowStageModel stageModel: stages) {
            // A stage with no next status is terminal: for stages A→B and B→none, a sprint in B
            // returns true and one in A returns false.
            if(stageModel.getNexStatus() == null && Objects.equals(status, stageModel.getCurrentStatus()))
                return true;
        }
        return false;
    }
}
