// Stand-in for the maker's shared library (systems.solririx.shared), written from flaw's callers.
package systems.solririx.shared.utils.bean_copier;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.Collection;

import systems.solririx.shared.entity.BaseEntity;
import systems.solririx.shared.entity.DefaultForm;

/**
 * A row becomes its id, or its form where the field holds a form; an id, or a form with an id,
 * becomes the stored row, found through the service (or row class) that additionalClass names; a
 * form without an id becomes a new row. Lists are turned element by element.
 */
public class IdToObjectTransformer implements ValueTransformer {
    @Override
    public Object transform(Object value, Field target, DataTransformer settings, BeanCopier copier) {
        if (value instanceof Collection<?> values) {
            Class<?> element = elementType(target);
            return values.stream().map(v -> convert(v, element, settings, copier)).collect(java.util.stream.Collectors.toList());
        }
        return convert(value, target.getType(), settings, copier);
    }

    static Class<?> elementType(Field field) {
        return field.getGenericType() instanceof ParameterizedType type && type.getActualTypeArguments()[0] instanceof Class<?> c
                ? c : Object.class;
    }

    static Object convert(Object value, Class<?> type, DataTransformer settings, BeanCopier copier) {
        if (value == null || type.isInstance(value)) {
            return value;
        }
        if (value instanceof BaseEntity row) {
            return DefaultForm.class.isAssignableFrom(type) ? copier.copy(row, type) : row.getId();
        }
        if (value instanceof DefaultForm form) {
            if (form.getId() == null && BaseEntity.class.isAssignableFrom(type)) {
                return copier.copy(form, type);
            }
            value = form.getId();
        }
        if (BaseEntity.class.isAssignableFrom(type)) {
            return copier.findEntity(type, value, settings.additionalClass(), false);
        }
        return value;
    }
}
