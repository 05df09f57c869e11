// Stand-in for the maker's shared library (systems.solririx.shared), written from flaw's callers.
package systems.solririx.shared.exceptions;

public class DeleteNotPossibleException extends StandardException {
    public DeleteNotPossibleException() {
        super(null, "global.exceptions.delete_not_possible");
    }
}
