/*
 * Builds and saves a test result for a newly created issue that is flagged for test achievement,
 * using the checklist of the issue's project. shouldExecute limits it to creation, which is
 * signalled by a null origin, and run returns true whether or not a result was made.
 */
package systems.solririx.flaw.service.issue.change_processors;

import systems.solririx.flaw.model.ChecklistModel;
import systems.solririx.flaw.model.IssueModel;
import systems.solririx.flaw.service.ChecklistService;
import systems.solririx.flaw.service.TestResultService;
import systems.solririx.flaw.service.issue.AbstractIssueChangedProcess;
import systems.solririx.shared.config.WebContext;

public class AddToTestResultProcessor extends AbstractIssueChangedProcess {
    @Override
    protected boolean run(IssueModel origin, IssueModel target, WebContext.LocalWebContext context) {
        // The flag must be non-null here, because calling equals on a null Boolean reference
        // throws.
        if (target.getForAchieveTests().equals(true)) {
            ChecklistModel checklist = context.getBean(ChecklistService.class).findByProject(target.getProject());
            context.getBean(TestResultService.class).generateAndSaveTestResult(target, checklist);
        }
        return true;
    }

    @Override
    public boolean shouldExecute(IssueModel origin, IssueModel target, WebContext.LocalWebContext context) {
        return origin == null;
    }
}
