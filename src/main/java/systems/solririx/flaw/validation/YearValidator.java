/*
 * Requires a year given as a four-digit number, failing with year.not.present when the value is
 * null.
 */
package systems.solririx.flaw.validation;

import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.pojo_form.ValidationResult;
import systems.solririx.shared.validation.ValueValidator;

public class YearValidator implements ValueValidator<Object, Integer> {

    @Override
    public ValidationResult validate(Class<?> serviceClass, Object element, String field, Integer value, boolean edit, WebContext.LocalWebContext context) {
        // Null is checked first so that unboxing in the range comparison below cannot throw.
        if (value==null){return  ValidationResult.fail("year.not.present");}
        // Four digits: 1999 passes, 999 and 12345 fail.
        if (value < 1000 || value > 9999) {
            return ValidationResult.fail("year.validation.should_be_four_digits");
        }
        return ValidationResult.PASSED;
    }
}
