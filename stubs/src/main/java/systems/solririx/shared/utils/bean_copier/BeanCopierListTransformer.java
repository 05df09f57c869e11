// Stand-in for the maker's shared library (systems.solririx.shared), written from flaw's callers.
package systems.solririx.shared.utils.bean_copier;

import java.lang.reflect.Field;
import java.util.Collection;

/**
 * A list is turned element by element into the element type of the target list, as
 * IdToObjectTransformer turns its lists: rows into forms, forms into new rows, or into the stored
 * rows where they carry an id.
 */
public class BeanCopierListTransformer implements ValueTransformer {
    @Override
    public Object transform(Object value, Field target, DataTransformer settings, BeanCopier copier) {
        return value instanceof Collection<?> ? new IdToObjectTransformer().transform(value, target, settings, copier) : value;
    }
}
