/*
 * Signals a disallowed issue status flow; every constructor sends the key
 * global.exceptions.statusFlow to StandardWithIdException, and the local id stays null for the
 * target-only form.
 */
package systems.solririx.flaw.exception;

import systems.solririx.shared.exceptions.StandardWithIdException;

public class IssueFlowException extends StandardWithIdException {

    private Long id;

    public IssueFlowException(Long id) {
        super(id, null, "global.exceptions.statusFlow");
        this.id = id;
    }

    public IssueFlowException(String target) {
        super(null, target,"global.exceptions.statusFlow");
    }

    public IssueFlowException(Long id, String target) {
        super(id, target,"global.exceptions.statusFlow");
        this.id = id;
    }
}
