/*
 * Passes every non-null issue change to IssueHistoryService, new issue first and previous issue
 * second; on creation the origin passed along is null.
 */
package systems.solririx.flaw.service.issue.change_processors;

import systems.solririx.flaw.model.IssueModel;
import systems.solririx.flaw.service.IssueHistoryService;
import systems.solririx.flaw.service.issue.AbstractIssueChangedProcess;
import systems.solririx.shared.config.WebContext;

public class SaveIssueHistoryProcessor extends AbstractIssueChangedProcess {
    @Override
    protected boolean run(IssueModel origin, IssueModel target, WebContext.LocalWebContext context) {
        // No comparison of the two versions is made here before the call.
        context.getBean(IssueHistoryService.class).saveNewIssueHistory(target, origin);
        return true;
    }

    @Override
    public boolean shouldExecute(IssueModel origin, IssueModel target, WebContext.LocalWebContext context) {
        return target != null;
    }
}
