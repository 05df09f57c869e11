/*
 * Requires a value that reads as a number above zero; null fails with number.validation.failed.
 */
package systems.solririx.flaw.validation;

import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.pojo_form.ValidationResult;
import systems.solririx.shared.validation.ValueValidator;

public class MoreThenZeroValidation implements ValueValidator<Object, Object> {

    @Override
    public ValidationResult validate(Class<?> serviceClass, Object element, String field, Object object, boolean edit, WebContext.LocalWebContext context) {
        if (object == null){
            return ValidationResult.fail("number.validation.failed");
        }

        // Parsing goes through toString, so an Integer 5 or the string "5" both pass, while 0 and
        // -1.5 fail below; a non-numeric string throws NumberFormatException instead of returning
        // a failed result.
        Double value = Double.valueOf(object.toString());
        if (value <= 0) {
            return ValidationResult.fail("number.validation.should_be_positive_and more then 0");
        }

        return ValidationResult.PASSED;
    }
}
