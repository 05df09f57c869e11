// Stand-in for the maker's auth client (systems.solririx.auth.client), written from flaw's callers.
package systems.solririx.auth.client.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.Data;

/**
 * A user as the auth server lists them.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserDataForm {
    private Long id;
    private String email;
    private String name;
    private String login;
    private String imagePath;
    private Boolean hiddenBySystem = false;
}
