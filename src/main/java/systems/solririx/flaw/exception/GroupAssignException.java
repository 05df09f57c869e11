/*
 * Signals a failed group assignment, carrying a target and message; when only a message is given
 * the target is null.
 */
package systems.solririx.flaw.exception;

import java.io.Serializable;

import systems.solririx.shared.exceptions.StandardException;

public class GroupAssignException extends StandardException {

    public GroupAssignException(Serializable target, String message) {
        super(target, message);
    }

    public GroupAssignException(String message) {
        super(null, message);
    }

}
