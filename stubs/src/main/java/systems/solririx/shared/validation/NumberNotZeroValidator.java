// Stand-in for the maker's shared library (systems.solririx.shared), written from flaw's callers.
package systems.solririx.shared.validation;

import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.pojo_form.ValidationResult;

/**
 * Refuses a missing number and 0.
 */
public class NumberNotZeroValidator implements ValueValidator<Object, Number> {
    @Override
    public ValidationResult validate(Class<?> serviceClass, Object element, String field, Number value, boolean edit,
                                     WebContext.LocalWebContext context) {
        if (value == null || value.doubleValue() == 0) {
            return ValidationResult.fail("global.validation.number_is_zero");
        }
        return ValidationResult.PASSED;
    }
}
