// Stand-in for the maker's shared library (systems.solririx.shared), written from flaw's callers.
package systems.solririx.shared.exceptions;

public class ItemDoesNotContainsIdValueException extends StandardException {
    public ItemDoesNotContainsIdValueException() {
        super(null, "global.exceptions.item_does_not_contain_id");
    }
}
