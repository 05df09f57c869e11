/*
 * Fills defaults on a sprint being created, running only when there is no origin. It sets the
 * creator to the current user. If a flow is chosen but no status, it starts the sprint at the
 * status of the flow's first stage.
 */
package systems.solririx.flaw.service.sprint.change_processors;

import systems.solririx.flaw.model.SprintFlowModel;
import systems.solririx.flaw.model.SprintFlowStageModel;
import systems.solririx.flaw.model.SprintModel;
import systems.solririx.flaw.model.SprintStatusModel;
import systems.solririx.flaw.service.HRService;
import systems.solririx.flaw.service.sprint.AbstractSprintChangedProcess;
import systems.solririx.shared.config.WebContext;

public class SprintSetDefaultFieldsProcessor extends AbstractSprintChangedProcess {
    @Override
    protected boolean run(SprintModel origin, SprintModel target, WebContext.LocalWebContext context) {
        // The creator is overwritten even if the incoming sprint already names one.
        target.setCreator(context.getBean(HRService.class).me());

        SprintFlowModel flow = target.getSprintFlow();
        SprintStatusModel status = target.getStatus();
        if (flow != null && status == null) {
            // The flow is expected to have at least one stage; get(0) throws
            // IndexOutOfBoundsException on an empty list.
            SprintFlowStageModel firstStage = flow.getStages().get(0);
            SprintStatusModel firstStatus = firstStage.getCurrentStatus();
            target.setStatus(firstStatus);
        }
        return true;
    }

    @Override
    public boolean shouldExecute(SprintModel origin, SprintModel target, WebContext.LocalWebContext context) {
        return origin == null;
    }
}
