// Stand-in for the maker's shared library (systems.solririx.shared), written from flaw's callers.
package systems.solririx.shared.exceptions;

import java.io.Serializable;

public class StandardWithIdException extends StandardException {
    private final Long itemId;

    public StandardWithIdException(Long itemId, Serializable target, String messageKey) {
        super(target, messageKey);
        this.itemId = itemId;
    }

    public Long getItemId() {
        return itemId;
    }
}
