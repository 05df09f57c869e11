// Stand-in for the maker's shared library (systems.solririx.shared), written from flaw's callers.
package systems.solririx.shared.pojo_form;

/**
 * One choice of a drop-down: a message key to show and the value it stands for.
 */
public class ItemValue<T> {
    private final String label;
    private final T value;

    public ItemValue(String label, T value) {
        this.label = label;
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public T getValue() {
        return value;
    }
}
