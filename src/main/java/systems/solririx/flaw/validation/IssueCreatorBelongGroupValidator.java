/*
 * On edits only, checks that the creator of the stored issue is assigned to the group chosen in
 * the form, failing with issue_creator_not_belong_to_new_group. New forms, where edit is false,
 * always pass without any lookup.
 */
package systems.solririx.flaw.validation;

import systems.solririx.flaw.form.IssueForm;
import systems.solririx.flaw.model.GroupModel;
import systems.solririx.flaw.model.IssueModel;
import systems.solririx.flaw.service.GroupService;
import systems.solririx.flaw.service.TeamInGroupService;
import systems.solririx.flaw.service.issue.IssueService;
import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.exceptions.ItemNotFoundException;
import systems.solririx.shared.pojo_form.ValidationResult;
import systems.solririx.shared.validation.ValueValidator;

public class IssueCreatorBelongGroupValidator implements ValueValidator {

    @Override
    public ValidationResult validate(Class serviceClass, Object element, String field, Object value, boolean edit, WebContext.LocalWebContext context) {
        if (edit) {
            IssueForm issueForm = (IssueForm) element;

            // A missing group throws ItemNotFoundException instead of returning a failed result.
            GroupModel group = context.getBean(GroupService.class).findById(issueForm.getGroup())
                    .orElseThrow(() -> new ItemNotFoundException(issueForm.getId()));
            // The creator is taken from the stored issue, not from the form, so the check uses the
            // issue's recorded creator.
            IssueModel issueModel = context.getBean(IssueService.class).findByIdOrThrow(issueForm.getId());

            return context.getBean(TeamInGroupService.class).isHrAssignedToGroup(issueModel.getCreator(), group)
                    ? ValidationResult.PASSED
                    : ValidationResult.fail("issue_creator_not_belong_to_new_group");
        }
        return ValidationResult.PASSED;
    }
}
