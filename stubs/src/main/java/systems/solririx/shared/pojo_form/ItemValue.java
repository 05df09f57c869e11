// Stand-in for the maker's shared library (systems.solririx.shared), written from flaw's callers.
package systems.solririx.shared.pojo_form;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * One choice of a drop-down: a message key to show and the value it stands for.
 */
@Getter
@AllArgsConstructor
public class ItemValue<T> {
    private final String label;
    private final T value;
}
