/*
 * Signals that a link limit was exceeded; the message-only constructor forwards a null target, the
 * other passes both values to StandardException.
 */
package systems.solririx.flaw.exception;

import java.io.Serializable;

import systems.solririx.shared.exceptions.StandardException;

public class LinkLimitExceededException extends StandardException {

    public LinkLimitExceededException(Serializable target, String message) {
        super(target, message);
    }

    public LinkLimitExceededException(String message) {
        super(null, message);
    }

}
