// Stand-in for the maker's auth client (systems.solririx.auth.client), written from flaw's callers.
package systems.solririx.auth.client.remote;

import java.util.Map;

import org.springframework.core.env.Environment;
import org.springframework.stereotype.Component;
import org.springframework.web.client.RestTemplate;

import systems.solririx.auth.client.entity.VirtualToken;

/**
 * Signs a service account in at the auth server (servers.auth.request.path).
 */
@Component
public class AuthClient {
    private final Environment environment;

    public AuthClient(Environment environment) {
        this.environment = environment;
    }

    public VirtualToken getVirtualToken(String user, String password) {
        String path = environment.getProperty("servers.auth.request.path") + "/login";
        return new RestTemplate().postForObject(path, Map.of("login", user, "password", password), VirtualToken.class);
    }
}
