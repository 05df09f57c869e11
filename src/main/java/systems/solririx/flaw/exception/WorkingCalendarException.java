/*
 * Signals working-calendar errors; both constructors delegate to StandardException, with the
 * message-only form supplying a null target.
 */
package systems.solririx.flaw.exception;

import java.io.Serializable;

import systems.solririx.shared.exceptions.StandardException;

public class WorkingCalendarException extends StandardException {

    public WorkingCalendarException(Serializable target, String message) {
        super(target, message);
    }

    public WorkingCalendarException(String message) {
        super(null, message);
    }
}
