// Stand-in for the maker's shared library (systems.solririx.shared), written from flaw's callers.
package systems.solririx.shared.controller.items;

import java.util.List;
import java.util.Map;

import org.springframework.core.annotation.AnnotatedElementUtils;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

import systems.solririx.shared.annotations.WebFormsSupport;
import systems.solririx.shared.annotations.security.WithRole;
import systems.solririx.shared.controller.forms.Serviceable;
import systems.solririx.shared.entity.BaseEntity;
import systems.solririx.shared.entity.DefaultForm;
import systems.solririx.shared.utils.GeneratedPojoForm;
import systems.solririx.shared.utils.bean_copier.BeanCopier;
import systems.solririx.shared.validation.FormValidation;

/**
 * What adding and editing share: the form's description with a row's value, and the checks a form
 * must pass.
 */
public interface FormItemController<DB_TYPE extends BaseEntity, FORM extends DefaultForm> extends Serviceable, Transformable<DB_TYPE, FORM> {

    @WithRole
    @GetMapping("/root/fetch/form")
    default GeneratedPojoForm fetchForm(@RequestParam(value = "id", required = false) Long id) {
        FORM value = id == null ? null : toForm((DB_TYPE) getService().findByIdOrThrow(id));
        return GeneratedPojoForm.of(getFormClass(), value == null ? null : BeanCopier.values(value, null, getContext()), getContext());
    }

    /**
     * Runs every Validation of the form; a failed one answers 400 and nothing is saved.
     */
    default void validate(FORM form, boolean edit) {
        WebFormsSupport support = AnnotatedElementUtils.findMergedAnnotation(getClass(), WebFormsSupport.class);
        FormValidation.validate(support.value()[0], form, edit, getContext());
    }
}
