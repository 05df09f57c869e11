/*
 * Signals a disallowed workflow status change with key global.exceptions.statusFlow; the
 * Serializable-target constructor sends a null id and leaves the local id field null.
 */
package systems.solririx.flaw.exception;

import java.io.Serializable;

import systems.solririx.shared.exceptions.StandardWithIdException;

public class WorkFlowException extends StandardWithIdException {

    private Long id;

    public WorkFlowException(Long id, String target) {
        super(id, target,"global.exceptions.statusFlow");
        this.id = id;
    }

    public WorkFlowException(Serializable target) {
        super(null, target,"global.exceptions.statusFlow");
    }
}
