/*
 * Rejects an issue form whose parent value equals the form's own id.
 */
package systems.solririx.flaw.validation;

import java.util.Objects;

import systems.solririx.flaw.form.IssueForm;
import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.pojo_form.ValidationResult;
import systems.solririx.shared.validation.ValueValidator;

public class IssueParentValidator implements ValueValidator<IssueForm,Long> {

    @Override
    public ValidationResult validate(Class<?> serviceClass, IssueForm element, String field, Long value, boolean edit, WebContext.LocalWebContext context) {

        // A null parent passes, and so does any parent when the form id is null, because
        // equals(null) returns false.
        if (Objects.nonNull(value) && value.equals(element.getId())){
            return ValidationResult.fail(context.getScoped("incorrect.parent.issue"));
        }
        return ValidationResult.PASSED;
    }

}
