// Stand-in for the maker's shared library (systems.solririx.shared), written from flaw's callers.
package systems.solririx.shared.pojo_view.list;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import systems.solririx.shared.pojo_view.UIAction;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PojoListViewField {
    String type() default "text";

    boolean searchable() default false;

    boolean visible() default true;

    boolean sortable() default true;

    Remote remote() default @Remote;

    UIAction[] actions() default {};
}
