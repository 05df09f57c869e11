/*
 * Rejects linking a git branch to an issue when IssueToGitBranchService reports that this issue
 * and branch are already related, using the duplicate.relationship message.
 */
package systems.solririx.flaw.validation;

import systems.solririx.flaw.form.IssueToGitBranchForm;
import systems.solririx.flaw.model.IssueModel;
import systems.solririx.flaw.service.IssueToGitBranchService;
import systems.solririx.flaw.service.issue.IssueService;
import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.pojo_form.ValidationResult;
import systems.solririx.shared.validation.ValueValidator;

public class UniqueIssueGitBranchValidator implements ValueValidator<IssueToGitBranchForm, Long> {

    @Override
    public ValidationResult validate(Class<?> serviceClass, IssueToGitBranchForm element, String field, Long value, boolean edit, WebContext.LocalWebContext context) {
        // The issue is loaded by the form's issue id before the check. The edit flag is not passed
        // on, so new and edited forms go through the same check.
        IssueModel issue = context.getBean(IssueService.class).findByIdOrThrow(element.getIssue());
        boolean isDuplicate = context.getBean(IssueToGitBranchService.class).checkIfDuplicateRelation(issue, element.getGitBranch());

        if (isDuplicate) {
            return ValidationResult.fail(context.getScoped("duplicate.relationship"));
        }

        return ValidationResult.PASSED;
    }
}
