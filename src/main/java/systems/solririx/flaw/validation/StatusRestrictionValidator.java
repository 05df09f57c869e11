/*
 * Fails with global.exceptions.status_not_in_flow when IssueService.checkStatusRestriction flags
 * the form; the validated value and the edit flag are not consulted.
 */
package systems.solririx.flaw.validation;

import systems.solririx.flaw.form.IssueForm;
import systems.solririx.flaw.service.issue.IssueService;
import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.pojo_form.ValidationResult;
import systems.solririx.shared.validation.ValueValidator;

public class StatusRestrictionValidator implements ValueValidator<IssueForm, Long> {

    @Override
    public ValidationResult validate(Class<?> serviceClass, IssueForm element, String field, Long value, boolean edit, WebContext.LocalWebContext context) {
        // A true result means the restriction applies, so the form is rejected.
        boolean isRestriction = context.getBean(IssueService.class).checkStatusRestriction(element);

        if (isRestriction) {
            return ValidationResult.fail(context.getScoped("global.exceptions.status_not_in_flow"));
        }

        return ValidationResult.PASSED;
    }
}
