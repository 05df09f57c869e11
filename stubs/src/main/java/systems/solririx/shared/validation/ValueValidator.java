// Stand-in for the maker's shared library (systems.solririx.shared), written from flaw's callers.
package systems.solririx.shared.validation;

import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.pojo_form.ValidationResult;

/**
 * A check of one form field, run before an add (edit false) or an edit (edit true).
 */
public interface ValueValidator<FORM, VALUE> {
    ValidationResult validate(Class<?> serviceClass, FORM element, String field, VALUE value, boolean edit,
                              WebContext.LocalWebContext context);
}
