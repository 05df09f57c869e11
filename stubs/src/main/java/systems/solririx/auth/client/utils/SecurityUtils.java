// Stand-in for the maker's auth client (systems.solririx.auth.client), written from flaw's callers.
package systems.solririx.auth.client.utils;

import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.crypto.SecretKey;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.JwtException;
import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.security.Keys;
import jakarta.servlet.http.HttpServletRequest;

import org.springframework.core.env.Environment;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Component;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

import systems.solririx.auth.client.entity.AuthorizedUser;
import systems.solririx.auth.client.entity.UserData;
import systems.solririx.shared.annotations.security.ISecurityUtils;
import systems.solririx.shared.annotations.security.UnauthorizedException;
import systems.solririx.shared.exceptions.ItemNotUserException;
import systems.solririx.shared.model.UserAssignableEntity;

/**
 * Reads the caller from the request's "Authorization: Bearer" token, a JWT signed (HS256) with
 * the setting auth.jwt.secret: sub is the user's id, with email and roles.
 */
@Component
public class SecurityUtils implements ISecurityUtils {
    public static final String SECRET = "auth.jwt.secret";
    private static final String BEARER = "Bearer ";
    private static final String USER = SecurityUtils.class.getName() + ".user";

    private final SecretKey key;

    public SecurityUtils(Environment environment) {
        this.key = Keys.hmacShaKeyFor(environment.getRequiredProperty(SECRET).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The caller's token, null outside a request or without one.
     */
    public String getToken() {
        if (!(RequestContextHolder.getRequestAttributes() instanceof ServletRequestAttributes attributes)) {
            return null;
        }
        HttpServletRequest request = attributes.getRequest();
        String header = request.getHeader("Authorization");
        return header != null && header.startsWith(BEARER) ? header.substring(BEARER.length()).trim() : null;
    }

    /**
     * The signed-in caller; UnauthorizedException without a valid token.
     */
    public AuthorizedUser get() {
        String token = getToken();
        if (token == null) {
            throw new UnauthorizedException();
        }
        RequestAttributes request = RequestContextHolder.getRequestAttributes();
        if (request.getAttribute(USER, RequestAttributes.SCOPE_REQUEST) instanceof AuthorizedUser user) {
            return user;
        }
        try {
            Claims claims = Jwts.parser().verifyWith(key).build().parseSignedClaims(token).getPayload();
            UserData data = new UserData();
            data.setId(Long.valueOf(claims.getSubject()));
            data.setEmail(claims.get("email", String.class));
            List<?> roles = claims.get("roles", List.class);
            data.setRoles(roles == null ? List.of() : roles.stream().map(String::valueOf).toList());
            AuthorizedUser user = new AuthorizedUser(data);
            request.setAttribute(USER, user, RequestAttributes.SCOPE_REQUEST);
            return user;
        } catch (JwtException | IllegalArgumentException e) {
            throw new UnauthorizedException();
        }
    }

    @Override
    public boolean isSignedIn() {
        try {
            get();
            return true;
        } catch (UnauthorizedException e) {
            return false;
        }
    }

    @Override
    public boolean hasRole(String role) {
        return isSignedIn() && get().getUserData().getRoles().contains(role);
    }

    @Override
    public Long getCurrentUserId() {
        return isSignedIn() ? get().getUserData().getId() : null;
    }

    /**
     * Throws ItemNotUserException unless the row belongs to the caller.
     */
    public void isMy(Object entity) {
        if (entity instanceof UserAssignableEntity owned
                && (getCurrentUserId() == null || !getCurrentUserId().equals(owned.getUserDataId()))) {
            throw new ItemNotUserException();
        }
    }

    public <T> Specification<T> belongsToMeSpecification() {
        return ISecurityUtils.belongsToMeQuery(getCurrentUserId()).specification();
    }
}
