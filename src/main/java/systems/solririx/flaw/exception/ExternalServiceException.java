/*
 * Signals a failing external service call; both constructors forward to StandardException, the
 * message-only form with a null target.
 */
package systems.solririx.flaw.exception;

import java.io.Serializable;

import systems.solririx.shared.exceptions.StandardException;

public class ExternalServiceException extends StandardException {

    public ExternalServiceException(Serializable target, String message) {
        super(target, message);
    }

    public ExternalServiceException(String message) {
        super(null, message);
    }

}
