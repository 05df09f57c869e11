/*
 * Base for validation failures, subclassed by StatusNotInFlowException; the message-only
 * constructor passes a null target to StandardException.
 */
package systems.solririx.flaw.exception;

import java.io.Serializable;

import systems.solririx.shared.exceptions.StandardException;

public class ValidationException extends StandardException {

    public ValidationException(Serializable target, String message) {
        super(target, message);
    }

    public ValidationException( String message) {
        super(null, message);
    }

}
