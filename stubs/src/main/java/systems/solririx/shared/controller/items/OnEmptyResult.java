// Stand-in for the maker's shared library (systems.solririx.shared), written from flaw's callers.
package systems.solririx.shared.controller.items;

import java.util.List;

/**
 * What a list of the caller's own rows holds when it finds none.
 */
@FunctionalInterface
public interface OnEmptyResult<T> {
    List<T> get();
}
