/*
 * Signals a failed conversion, passing the given target and message straight to
 * StandardException's constructor.
 */
package systems.solririx.flaw.exception;

import java.io.Serializable;

import systems.solririx.shared.exceptions.StandardException;

public class ConversionException extends StandardException {

    public ConversionException(Serializable target, String message) {
        super(target, message);
    }

}
