// Stand-in for the maker's shared library (systems.solririx.shared), written from flaw's callers.
package systems.solririx.shared.exceptions;

import java.io.Serializable;

public class StandardWithIdException extends StandardException {
    public StandardWithIdException(Long itemId, Serializable target, String messageKey) {
        super(target, messageKey);
    }
}
