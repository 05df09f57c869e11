// Stand-in for the maker's shared library (systems.solririx.shared), written from flaw's callers.
package systems.solririx.shared.exceptions;

public class ItemForAddContainsIdException extends StandardException {
    public ItemForAddContainsIdException() {
        super(null, "global.exceptions.item_for_add_contains_id");
    }
}
