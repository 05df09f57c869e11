// Stand-in for the maker's shared library (systems.solririx.shared), written from flaw's callers.
package systems.solririx.shared.utils.bean_copier;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface DataTransformer {
    Class<? extends ValueTransformer> transFormWith();

    /** A service or entity class that the transformer resolves values through. */
    Class<?> additionalClass() default Object.class;

    String params() default "";
}
