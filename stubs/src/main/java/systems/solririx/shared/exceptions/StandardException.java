// Stand-in for the maker's shared library (systems.solririx.shared), written from flaw's callers.
package systems.solririx.shared.exceptions;

import java.io.Serializable;

import lombok.Getter;

@Getter
public class StandardException extends RuntimeException {
    private final Serializable target;

    /**
     * @param target what the failure is about, given back to the caller
     * @param messageKey the message key the caller is answered with
     */
    public StandardException(Serializable target, String messageKey) {
        super(messageKey);
        this.target = target;
    }
}
