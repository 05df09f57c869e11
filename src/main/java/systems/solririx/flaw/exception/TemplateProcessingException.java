/*
 * Signals a template processing failure, forwarding both the target and message unchanged to
 * StandardException's constructor.
 */
package systems.solririx.flaw.exception;

import java.io.Serializable;

import systems.solririx.shared.exceptions.StandardException;

public class TemplateProcessingException extends StandardException {

    public TemplateProcessingException(Serializable target, String message) {
        super(target, message);
    }

}
