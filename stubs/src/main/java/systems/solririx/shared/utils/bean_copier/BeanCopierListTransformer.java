// Stand-in for the maker's shared library (systems.solririx.shared), written from flaw's callers.
package systems.solririx.shared.utils.bean_copier;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.stream.Collectors;

import systems.solririx.shared.entity.BaseEntity;
import systems.solririx.shared.entity.DefaultForm;

/**
 * A list is turned element by element into the element type of the target list. Rows, forms and
 * ids are turned as IdToObjectTransformer turns them: rows into forms, forms into new rows, or into
 * the stored rows where they carry an id. Any other element is copied into the element type.
 */
public class BeanCopierListTransformer implements ValueTransformer {
    @Override
    public Object transform(Object value, Field target, DataTransformer settings, BeanCopier copier) {
        if (!(value instanceof Collection<?> values)) {
            return value;
        }
        Class<?> element = IdToObjectTransformer.elementType(target);
        return values.stream().map(v -> element.isInstance(v) || v instanceof BaseEntity || v instanceof DefaultForm
                || v instanceof Number || v instanceof String ? IdToObjectTransformer.convert(v, element, settings, copier)
                : copier.copy(v, element)).collect(Collectors.toList());
    }
}
