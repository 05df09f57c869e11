// Stand-in for the maker's shared library (systems.solririx.shared), written from flaw's callers.
package systems.solririx.shared.exceptions;

public class ItemNotUserException extends StandardException {
    public ItemNotUserException() {
        super(null, "global.exceptions.item_not_user");
    }
}
