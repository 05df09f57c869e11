// Stand-in for the maker's shared library (systems.solririx.shared), written from flaw's callers.
package systems.solririx.shared.utils.bean_copier;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.stream.Collectors;

/**
 * A list is copied element by element into the element type of the target list: rows into forms,
 * forms into rows.
 */
public class BeanCopierListTransformer implements ValueTransformer {
    @Override
    public Object transform(Object value, Field target, DataTransformer settings, BeanCopier copier) {
        if (!(value instanceof Collection<?> values)) {
            return value;
        }
        Class<?> element = IdToObjectTransformer.elementType(target);
        return values.stream().map(v -> element.isInstance(v) ? v : copier.copy(v, element)).collect(Collectors.toList());
    }
}
