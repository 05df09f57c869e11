// Stand-in for the maker's shared library (systems.solririx.shared), written from flaw's callers.
package systems.solririx.shared.utils.bean_copier;

import java.lang.reflect.Field;

/**
 * Turns the value of a field into what a field of the same name on the other side holds.
 */
public interface ValueTransformer {
    Object transform(Object value, Field target, DataTransformer settings, BeanCopier copier);
}
