// Stand-in for the maker's shared library (systems.solririx.shared), written from flaw's callers.
package systems.solririx.shared.exceptions;

public class AccessDeniedException extends StandardException {
    public AccessDeniedException(String messageKey) {
        super(null, messageKey);
    }
}
