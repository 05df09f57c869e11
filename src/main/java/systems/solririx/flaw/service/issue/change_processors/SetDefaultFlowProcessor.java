/*
 * On issue creation, fills a missing issue flow with the default flow of the issue's group; a flow
 * the caller already set is kept.
 */
package systems.solririx.flaw.service.issue.change_processors;

import java.util.Objects;

import systems.solririx.flaw.model.IssueFlowModel;
import systems.solririx.flaw.model.IssueModel;
import systems.solririx.flaw.service.issue.AbstractIssueChangedProcess;
import systems.solririx.shared.config.WebContext;

public class SetDefaultFlowProcessor extends AbstractIssueChangedProcess {
    @Override
    protected boolean run(IssueModel origin, IssueModel target, WebContext.LocalWebContext context) {
        if (Objects.isNull(target.getIssueFlow())) {
            // A null group would throw here, so creating an issue without a flow requires a group.
            IssueFlowModel issueFlow = target.getGroup().getDefaultIssueFlow();
            target.setIssueFlow(issueFlow);
        }
        return true;
    }

    @Override
    public boolean shouldExecute(IssueModel origin, IssueModel target, WebContext.LocalWebContext context) {
        return origin == null;
    }
}
