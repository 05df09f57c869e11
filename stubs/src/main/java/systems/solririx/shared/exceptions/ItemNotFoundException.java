// Stand-in for the maker's shared library (systems.solririx.shared), written from flaw's callers.
package systems.solririx.shared.exceptions;

import java.io.Serializable;

public class ItemNotFoundException extends StandardException {
    public ItemNotFoundException(Object item) {
        super(item instanceof Serializable s ? s : String.valueOf(item), "global.exceptions.item_not_found");
    }
}
