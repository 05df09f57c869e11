// Stand-in for the maker's shared library (systems.solririx.shared), written from flaw's callers.
package systems.solririx.shared.pojo_form;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import systems.solririx.shared.pojo_view.list.Remote;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PojoFormElement {
    String type() default "text";

    boolean required() default false;

    boolean available() default true;

    boolean ID() default false;

    int order() default 0;

    Remote remote() default @Remote;

    Checkable[] checked() default {};

    Class<? extends DataProvider> dataProvider() default DataProvider.class;
}
