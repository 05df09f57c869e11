// Stand-in for the auth server that flaw signs users in at; not the real server.
package systems.solririx.standin;

import java.io.IOException;
import java.nio.file.Path;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;

import io.jsonwebtoken.Claims;

/**
 * Users and accepted invitations from a users file (see stubs/data/users.json), changed at run
 * time through PUT /profile/edit and POST /users. Every user keeps the time it was last changed;
 * loading the file counts as a change.
 */
final class AuthStandIn extends StandInHandler {
    private final Map<Long, ObjectNode> users = new LinkedHashMap<>();
    private final Map<Long, Instant> changed = new HashMap<>();
    /** Each: {"inviter": user id, "email": the invited e-mail}. */
    private final List<JsonNode> invitations = new ArrayList<>();

    AuthStandIn(String secret, Path usersFile) throws IOException {
        super(secret);
        JsonNode data = JSON.readTree(usersFile.toFile());
        for (JsonNode user : data.path("users")) {
            put((ObjectNode) user);
        }
        data.path("invitations").forEach(invitations::add);
    }

    @Override
    synchronized Object route(HttpExchange exchange, String method, String path) throws IOException {
        if (method.equals("POST") && path.equals("/login")) {
            return login(readObject(exchange));
        }
        Claims caller = requireToken(exchange);
        Map<String, String> query = query(exchange);
        if (method.equals("GET") && path.startsWith("/profile/all/scope/")) {
            return changedSince(parseTime(query.get("time")));
        }
        if (method.equals("GET") && path.equals("/profile/root/fetch/form")) {
            ObjectNode user = find(parseLong(query.get("id"), "id"));
            return Map.of("name", "UserProfileForm", "fields", List.of(), "value", profile(user));
        }
        if (method.equals("PUT") && path.equals("/profile/edit")) {
            return edit(readObject(exchange));
        }
        if (method.equals("GET") && path.equals("/invitation/my_accepted")) {
            return acceptedInvitations(Long.valueOf(caller.getSubject()), query);
        }
        if (method.equals("POST") && path.equals("/users")) {
            return withoutPassword(put(readObject(exchange)));
        }
        throw notFound(method + " /auth" + path);
    }

    private Map<String, String> login(ObjectNode body) {
        ObjectNode user = users.values().stream()
                .filter(u -> u.path("login").asText().equals(body.path("login").asText()))
                .findFirst().orElse(null);
        if (user == null || user.path("hiddenBySystem").asBoolean(false)
                || !user.path("password").asText().equals(body.path("password").asText(null))) {
            throw new Failure(401, "wrong login or password");
        }
        List<String> roles = new ArrayList<>();
        user.path("roles").forEach(role -> roles.add(role.asText()));
        String token = issueToken(user.path("id").asLong(), text(user, "email"), roles);
        return Map.of("token", token);
    }

    /** UserDataForm of every user, or of those changed at or after {@code since}. */
    private List<Map<String, Object>> changedSince(Instant since) {
        List<Map<String, Object>> result = new ArrayList<>();
        for (ObjectNode user : users.values()) {
            Long id = user.path("id").asLong();
            if (since == null || !changed.get(id).isBefore(since)) {
                Map<String, Object> form = new LinkedHashMap<>();
                form.put("id", id);
                form.put("email", text(user, "email"));
                form.put("name", text(user, "name"));
                form.put("login", text(user, "login"));
                form.put("imagePath", text(user, "imagePath"));
                form.put("hiddenBySystem", user.path("hiddenBySystem").asBoolean(false));
                result.add(form);
            }
        }
        return result;
    }

    /** The profile as flaw's UserProfileForm reads it: exactly id, login, name, email, imagePath. */
    private Map<String, Object> profile(ObjectNode user) {
        Map<String, Object> profile = new LinkedHashMap<>();
        profile.put("id", user.path("id").asLong());
        profile.put("login", text(user, "login"));
        profile.put("name", text(user, "name"));
        profile.put("email", text(user, "email"));
        profile.put("imagePath", text(user, "imagePath"));
        return profile;
    }

    private Map<String, Object> edit(ObjectNode body) {
        ObjectNode user = find(parseLong(body.path("id").asText(null), "id"));
        for (String field : List.of("name", "email", "imagePath")) {
            if (body.has(field)) {
                user.set(field, body.get(field));
            }
        }
        changed.put(user.path("id").asLong(), Instant.now());
        return profile(user);
    }

    /** The e-mails the caller invited, paged by page and limit when limit is given. */
    private List<Map<String, String>> acceptedInvitations(Long caller, Map<String, String> query) {
        List<Map<String, String>> mine = new ArrayList<>();
        for (JsonNode invitation : invitations) {
            if (invitation.path("inviter").asLong() == caller) {
                mine.add(Map.of("email", invitation.path("email").asText()));
            }
        }
        Long limit = parseLong(query.get("limit"), "limit");
        if (limit == null || limit <= 0) {
            return mine;
        }
        Long page = parseLong(query.get("page"), "page");
        int from = (int) Math.min(mine.size(), (page == null ? 0 : page) * limit);
        return mine.subList(from, (int) Math.min(mine.size(), from + limit));
    }

    /** Adds or replaces a user (a new id when it has none) and marks it changed. */
    private ObjectNode put(ObjectNode user) {
        if (!user.hasNonNull("id")) {
            user.put("id", users.keySet().stream().mapToLong(Long::longValue).max().orElse(0) + 1);
        }
        Long id = user.path("id").asLong();
        users.put(id, user);
        changed.put(id, Instant.now());
        return user;
    }

    private ObjectNode find(Long id) {
        ObjectNode user = id == null ? null : users.get(id);
        if (user == null) {
            throw notFound("user " + id);
        }
        return user;
    }

    private static ObjectNode withoutPassword(ObjectNode user) {
        ObjectNode copy = user.deepCopy();
        copy.remove("password");
        return copy;
    }

    private static String text(JsonNode node, String field) {
        JsonNode value = node.get(field);
        return value == null || value.isNull() ? null : value.asText();
    }
}
