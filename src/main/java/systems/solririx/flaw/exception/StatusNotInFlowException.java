/*
 * Extends ValidationException, so handlers catching ValidationException also catch a status
 * outside its flow; a missing target becomes null.
 */
package systems.solririx.flaw.exception;

import java.io.Serializable;

public class StatusNotInFlowException extends ValidationException {

    public StatusNotInFlowException(Serializable target, String message) {
        super(target, message);
    }

    public StatusNotInFlowException(String message) {
        super(null, message);
    }

}
