// Stand-in for the maker's auth client (systems.solririx.auth.client), written from flaw's callers.
package systems.solririx.auth.client.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.Data;

/**
 * A token the auth server gives a service account.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class VirtualToken {
    private String token;
}
