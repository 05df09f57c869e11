/*
 * Checks a month field with OrAnd.isNullOrBool against the range 1 to 12, failing with
 * wrong.month.
 */
package systems.solririx.flaw.validation;

import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.pojo_form.ValidationResult;
import systems.solririx.shared.utils.OrAnd;
import systems.solririx.shared.validation.ValueValidator;

public class MonthValidator implements ValueValidator<Object, Integer> {

    @Override
    public ValidationResult validate(Class<?> serviceClass, Object element, String field, Integer value, boolean edit, WebContext.LocalWebContext context) {
        // The range test accepts 1 through 12: 12 passes, while 0 and 13 fail.
        final boolean validationRes = OrAnd.isNullOrBool(value, month -> month > 0 && month < 13);
        if (!validationRes){
            return ValidationResult.fail("wrong.month");
        }
        return ValidationResult.PASSED;
    }
}
