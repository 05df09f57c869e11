// Stand-in for the maker's shared library (systems.solririx.shared), written from flaw's callers.
package systems.solririx.shared.exceptions;

public class UnmodifiedItemSaveAttemptException extends StandardException {
    public UnmodifiedItemSaveAttemptException() {
        super(null, "global.exceptions.unmodified_item");
    }
}
