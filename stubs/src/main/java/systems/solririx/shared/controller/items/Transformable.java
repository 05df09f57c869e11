// Stand-in for the maker's shared library (systems.solririx.shared), written from flaw's callers.
package systems.solririx.shared.controller.items;

import java.util.Map;

import org.springframework.core.ResolvableType;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Slice;

import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.entity.BaseEntity;
import systems.solririx.shared.entity.DefaultForm;
import systems.solririx.shared.utils.bean_copier.BeanCopier;

/**
 * Turns rows into forms and back; the model and form classes are the implementor's type arguments.
 */
@SuppressWarnings("unchecked")
public interface Transformable<DB_TYPE extends BaseEntity, FORM extends DefaultForm> {
    WebContext.LocalWebContext getContext();

    default Class<DB_TYPE> getModelClass() {
        return (Class<DB_TYPE>) ResolvableType.forClass(getClass()).as(Transformable.class).resolveGeneric(0);
    }

    default Class<FORM> getFormClass() {
        return (Class<FORM>) ResolvableType.forClass(getClass()).as(Transformable.class).resolveGeneric(1);
    }

    default FORM toForm(DB_TYPE model) {
        return model == null ? null : getContext().getBean(BeanCopier.class).copy(model, getFormClass());
    }

    /**
     * A form with an id is laid over the stored row, so what the form does not hold is kept.
     */
    default DB_TYPE fromForm(FORM form) {
        return form == null ? null : getContext().getBean(BeanCopier.class).copy(form, getModelClass());
    }

    /**
     * Each row as the field map of its form.
     */
    default Page<Map<String, Object>> toFormPage(Page<DB_TYPE> page) {
        return new PageImpl<>(page.getContent().stream()
                .map(model -> BeanCopier.values(toForm(model), model, getContext())).toList(),
                page.getPageable(), page.getTotalElements());
    }

    /**
     * The same for a page whose rows are declared as another type but are this controller's rows.
     */
    default Page<Map<String, Object>> toFormPage(Slice<? extends BaseEntity> slice) {
        Page<DB_TYPE> page = slice instanceof Page<?> p ? (Page<DB_TYPE>) p
                : new PageImpl<>((java.util.List<DB_TYPE>) slice.getContent(), slice.getPageable(), slice.getContent().size());
        return toFormPage(page);
    }
}
