/*
 * Checks that a formula is given and mentions the variable x, failing with formula_should_be_set
 * or global.formula.x.not_found.
 */
package systems.solririx.flaw.validation;

import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.pojo_form.ValidationResult;
import systems.solririx.shared.validation.ValueValidator;

public class FormulaValidator implements ValueValidator<Object, String> {

    @Override
    public ValidationResult validate(Class<?> serviceClass, Object element, String field, String value, boolean edit, WebContext.LocalWebContext context) {
        if (value == null || value.isEmpty()) {
            return ValidationResult.fail("formula_should_be_set");
        }else {
            // This is only a substring test, so any x counts: "max(2,3)" passes because of the x
            // in max, while "2*3" fails.
            if (!value.contains("x")){
                return ValidationResult.fail("global.formula.x.not_found");
            }
        }
        return ValidationResult.PASSED;
    }
}
