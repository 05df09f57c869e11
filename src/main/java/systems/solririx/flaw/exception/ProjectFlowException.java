/*
 * Signals a disallowed project status flow with the message key global.exceptions.statusFlow; both
 * constructors require an id and copy it into the local field.
 */
package systems.solririx.flaw.exception;

import systems.solririx.shared.exceptions.StandardWithIdException;

public class ProjectFlowException extends StandardWithIdException {

    private Long id;

    public ProjectFlowException(Long id) {
        super(id, null, "global.exceptions.statusFlow");
        this.id = id;
    }

    public ProjectFlowException(Long id, String target) {
        super(id, target,"global.exceptions.statusFlow");
        this.id = id;
    }
}
