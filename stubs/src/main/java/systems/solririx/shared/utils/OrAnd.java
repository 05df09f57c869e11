// Stand-in for the maker's shared library (systems.solririx.shared), written from flaw's callers.
package systems.solririx.shared.utils;

import java.util.function.Predicate;

public final class OrAnd {
    private OrAnd() {
    }

    /**
     * True for null, else what the check says of the value.
     */
    public static <T> boolean isNullOrBool(T value, Predicate<T> check) {
        return value == null || check.test(value);
    }
}
