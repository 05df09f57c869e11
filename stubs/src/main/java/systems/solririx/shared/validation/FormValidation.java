// Stand-in for the maker's shared library (systems.solririx.shared), written from flaw's callers.
package systems.solririx.shared.validation;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

import systems.solririx.shared.annotations.Validation;
import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.pojo_form.ValidationResult;
import systems.solririx.shared.utils.bean_copier.BeanCopier;

/**
 * Runs the Validation checks of a form's fields.
 */
public final class FormValidation {
    private FormValidation() {
    }

    /**
     * @throws ValidationFailedException naming each failed field with its message, when any fails
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void validate(Class<?> serviceClass, Object form, boolean edit, WebContext.LocalWebContext context) {
        Map<String, String> failed = new LinkedHashMap<>();
        for (Field field : BeanCopier.findAnnotatedFields(form.getClass(), Validation.class)) {
            try {
                ValueValidator validator = field.getAnnotation(Validation.class).value().getConstructor().newInstance();
                ValidationResult result = validator.validate(serviceClass, form, field.getName(),
                        BeanCopier.readValue(form, field), edit, context);
                if (!result.isPassed()) {
                    failed.put(field.getName(), result.getMessage());
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        if (!failed.isEmpty()) {
            throw new ValidationFailedException(failed);
        }
    }
}
