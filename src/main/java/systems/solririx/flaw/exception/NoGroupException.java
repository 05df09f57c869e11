/*
 * Signals a model without a group, using its runtime class name as target; a null model throws
 * NullPointerException.
 */
package systems.solririx.flaw.exception;

import systems.solririx.flaw.model.GroupableModel;
import systems.solririx.shared.exceptions.StandardException;

public class NoGroupException extends StandardException {

    public NoGroupException(GroupableModel model, String s) {
        super(model.getClass().getName(), s);
    }
}
