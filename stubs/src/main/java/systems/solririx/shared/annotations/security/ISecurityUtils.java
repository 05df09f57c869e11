// Stand-in for the maker's shared library (systems.solririx.shared), written from flaw's callers.
package systems.solririx.shared.annotations.security;

import systems.solririx.shared.model.UserAssignableEntity;
import systems.solririx.shared.repository.QueryCase;

/**
 * Who makes the current request; the sign-in client provides the bean.
 */
public interface ISecurityUtils {
    String ROLE_ADMIN = "ROLE_ADMIN";

    /**
     * True when the request carries a valid token.
     */
    boolean isSignedIn();

    boolean hasRole(String role);

    /**
     * The signed-in user's id at the auth server, null when nobody is signed in.
     */
    Long getCurrentUserId();

    default boolean isAdmin() {
        return hasRole(ROLE_ADMIN);
    }

    static QueryCase belongsToMeQuery(Long userId) {
        return QueryCase.equalsOf(UserAssignableEntity.USER_FIELD, userId);
    }
}
