// Stand-in for the maker's auth client (systems.solririx.auth.client), written from flaw's callers.
package systems.solririx.auth.client.entity;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * The current request's user.
 */
@Data
@AllArgsConstructor
public class AuthorizedUser {
    private UserData userData;
}
