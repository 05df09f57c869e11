// Stand-in for the maker's shared library (systems.solririx.shared), written from flaw's callers.
package systems.solririx.shared.validation;

import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.pojo_form.ValidationResult;

/**
 * Refuses null and blank text.
 */
public class ValueNotEmptyValidator implements ValueValidator<Object, Object> {
    @Override
    public ValidationResult validate(Class<?> serviceClass, Object element, String field, Object value, boolean edit,
                                     WebContext.LocalWebContext context) {
        if (value == null || value.toString().isBlank()) {
            return ValidationResult.fail("global.validation.value_is_empty");
        }
        return ValidationResult.PASSED;
    }
}
