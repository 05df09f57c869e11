// Stand-in for the maker's shared library (systems.solririx.shared), written from flaw's callers.
package systems.solririx.shared.annotations.security;

import systems.solririx.shared.exceptions.AccessDeniedException;

/**
 * The request carries no valid token.
 */
public class UnauthorizedException extends AccessDeniedException {
    public UnauthorizedException() {
        super("global.exceptions.not_signed_in");
    }
}
