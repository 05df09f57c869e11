/*
 * Fails with the duplicate.relationship message when UserInTeamService reports that the user-team
 * pairing in the form already exists, and passes the edit flag on to that check.
 */
package systems.solririx.flaw.validation;

import systems.solririx.flaw.form.UserInTeamForm;
import systems.solririx.flaw.service.UserInTeamService;
import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.pojo_form.ValidationResult;
import systems.solririx.shared.validation.ValueValidator;

public class DuplicateUserTeamValidator implements ValueValidator<UserInTeamForm, Long> {

    @Override
    public ValidationResult validate(Class<?> serviceClass, UserInTeamForm element, String field, Long value, boolean edit, WebContext.LocalWebContext context) {
        // The validated value is not used; the whole form goes to the service whatever the field,
        // with no null checks first.
        boolean isDuplicate = context.getBean(UserInTeamService.class).checkDuplicate(element, edit);

        if (isDuplicate) {
            return ValidationResult.fail(context.getScoped("duplicate.relationship"));
        }

        return ValidationResult.PASSED;
    }

}
