// Stand-in for the maker's shared library (systems.solririx.shared), written from flaw's callers.
package systems.solririx.shared.annotations.security;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface WithRole {
    /** The role the caller needs; empty means any signed-in user. */
    String value() default "";

    /** When this check says so, the role check is skipped. */
    Class<? extends PermissionCheck> ignoreOnCondition() default PermissionCheck.class;
}
