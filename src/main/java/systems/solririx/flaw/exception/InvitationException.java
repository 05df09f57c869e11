/*
 * Signals an invitation failure; both constructors hand target and message to StandardException,
 * using null as the target when none is given.
 */
package systems.solririx.flaw.exception;

import java.io.Serializable;

import systems.solririx.shared.exceptions.StandardException;

public class InvitationException extends StandardException {

    public InvitationException(Serializable target, String message) {
        super(target, message);
    }

    public InvitationException(String message) {
        super(null, message);
    }

}
