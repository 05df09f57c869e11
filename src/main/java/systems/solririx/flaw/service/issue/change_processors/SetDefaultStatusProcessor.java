/*
 * On creation, sets the current user from HRService.me() as creator and the current time as
 * created. An issue that has a flow but no status gets the status of the flow's first stage. A
 * status from the caller is kept, and an issue without a flow keeps a null status.
 */
package systems.solririx.flaw.service.issue.change_processors;

import java.util.Date;

import systems.solririx.flaw.model.IssueFlowModel;
import systems.solririx.flaw.model.IssueFlowStageModel;
import systems.solririx.flaw.model.IssueModel;
import systems.solririx.flaw.model.IssueStatusModel;
import systems.solririx.flaw.service.HRService;
import systems.solririx.flaw.service.issue.AbstractIssueChangedProcess;
import systems.solririx.shared.config.WebContext;

public class SetDefaultStatusProcessor extends AbstractIssueChangedProcess {
    @Override
    protected boolean run(IssueModel origin, IssueModel target, WebContext.LocalWebContext context) {
        // The creator is always overwritten, even when the caller supplied one.
        target.setCreator(context.getBean(HRService.class).me());
        target.setCreated(new Date());
        IssueFlowModel flow = target.getIssueFlow();
        IssueStatusModel status = target.getStatus();
        if (flow != null && status == null) {
            // The first stage is index 0 of the stage list, so a flow with no stages throws
            // IndexOutOfBoundsException here.
            IssueStatusModel firstStatus = flow.getStages().get(0).getCurrentStatus();
            target.setStatus(firstStatus);
        }
        return true;
    }

    @Override
    public boolean shouldExecute(IssueModel origin, IssueModel target, WebContext.LocalWebContext context) {
        return origin == null;
    }
}
