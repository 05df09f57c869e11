/*
 * Signals a disallowed sprint status flow under the key global.exceptions.statusFlow; the Long
 * constructors store the id locally, while the target-only constructor sends a null id and leaves
 * the field null.
 */
package systems.solririx.flaw.exception;

import systems.solririx.shared.exceptions.StandardWithIdException;

public class SprintFlowException extends StandardWithIdException {

    private Long id;

    public SprintFlowException(Long id) {
        super(id, null, "global.exceptions.statusFlow");
        this.id = id;
    }

    public SprintFlowException(String target) {
        super(null, target,"global.exceptions.statusFlow");
    }

    public SprintFlowException(Long id, String target) {
        super(id, target,"global.exceptions.statusFlow");
        this.id = id;
    }
}
