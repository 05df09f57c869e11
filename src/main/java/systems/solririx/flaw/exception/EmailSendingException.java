/*
 * Signals a failure to send email; the message-only constructor passes a null target to
 * StandardException along with the message.
 */
package systems.solririx.flaw.exception;

import java.io.Serializable;

import systems.solririx.shared.exceptions.StandardException;

public class EmailSendingException extends StandardException {

    public EmailSendingException(Serializable target, String message) {
        super(target, message);
    }

    public EmailSendingException(String message) {
        super(null, message);
    }

}
