/*
 * Records issue status transitions through IssueFlowHistoryService and then saves the issue
 * through IssueRepo. A new issue gets an entry that runs from no status to its first status. An
 * update gets an entry only when the status actually changed. Each entry names the current user
 * from HRService.me(), and the issue's lastStatusChange is stamped with the time.
 */
package systems.solririx.flaw.service.issue.change_processors;

import java.util.Date;
import java.util.Objects;

import systems.solririx.flaw.model.IssueModel;
import systems.solririx.flaw.repo.IssueRepo;
import systems.solririx.flaw.service.HRService;
import systems.solririx.flaw.service.IssueFlowHistoryService;
import systems.solririx.flaw.service.issue.AbstractIssueChangedProcess;
import systems.solririx.shared.config.WebContext;

public class SaveIssueFlowHistoryProcessor extends AbstractIssueChangedProcess {
    @Override
    protected boolean run(IssueModel origin, IssueModel target, WebContext.LocalWebContext context) {
        if (origin == null) {
            context.getBean(IssueFlowHistoryService.class).saveNewIssueHistory(target, null, target.getStatus(), context.getBean(HRService.class).me());
            target.setLastStatusChange(new Date());
        } else if (!Objects.equals(target.getStatus(), origin.getStatus())) {
            context.getBean(IssueFlowHistoryService.class).saveNewIssueHistory(target, origin.getStatus(), target.getStatus(), context.getBean(HRService.class).me());
            target.setLastStatusChange(new Date());
        }
        // The save runs on every call, so whatever is already set on target is persisted even when
        // no history entry was written.
        context.getBean(IssueRepo.class).save(target);
        return true;
    }

    @Override
    public boolean shouldExecute(IssueModel origin, IssueModel target, WebContext.LocalWebContext context) {
        return target != null;
    }
}
