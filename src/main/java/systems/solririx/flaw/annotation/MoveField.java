package systems.solririx.flaw.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Метод іде до конкретного ентіті
 * та підставляє або знаходить таке поле
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(value = ElementType.FIELD)
public @interface MoveField {
    /**
     * Fields matched when finding the target entity; by default only "name".
     */
    String[] searchFields() default "name";
    int createPolicy() default 0;
}
