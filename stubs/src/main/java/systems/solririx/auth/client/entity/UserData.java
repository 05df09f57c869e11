// Stand-in for the maker's auth client (systems.solririx.auth.client), written from flaw's callers.
package systems.solririx.auth.client.entity;

import java.util.List;

import lombok.Data;

/**
 * The signed-in user, as the token tells.
 */
@Data
public class UserData {
    private Long id;
    private String email;
    private List<String> roles;
}
