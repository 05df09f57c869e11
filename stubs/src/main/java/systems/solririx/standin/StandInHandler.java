// Shared plumbing of flaw's stand-in servers (JSON in and out, bearer tokens); no real server's code.
package systems.solririx.standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeParseException;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.SecretKey;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.JwtException;
import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.security.Keys;

/**
 * Base of the three stand-ins: each one routes on the path below its prefix and answers JSON.
 */
abstract class StandInHandler implements HttpHandler {
    static final ObjectMapper JSON = new ObjectMapper();

    /** An answer other than 200, thrown from a route. */
    static final class Failure extends RuntimeException {
        final int status;

        Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private final SecretKey key;

    /** {@code secret} signs and checks tokens; null for a stand-in that needs none. */
    StandInHandler(String secret) {
        this.key = secret == null ? null : Keys.hmacShaKeyFor(secret.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Answers one request; {@code path} is the request path below the prefix, e.g. "/login".
     * Returns the body to send as JSON with status 200.
     */
    abstract Object route(HttpExchange exchange, String method, String path) throws IOException;

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            String path = exchange.getRequestURI().getPath().substring(exchange.getHttpContext().getPath().length());
            Object body;
            int status = 200;
            try {
                body = route(exchange, exchange.getRequestMethod(), path.isEmpty() ? "/" : path);
            } catch (Failure failure) {
                status = failure.status;
                body = errorBody(failure);
            } catch (IOException | RuntimeException e) {
                status = 400;
                body = errorBody(new Failure(400, e.toString()));
            }
            send(exchange, status, body);
        }
    }

    /** The JSON sent with a failure; the Telegram stand-in answers in the Bot API's own shape. */
    Object errorBody(Failure failure) {
        return Map.of("status", failure.status, "error", String.valueOf(failure.getMessage()));
    }

    static void send(HttpExchange exchange, int status, Object body) throws IOException {
        byte[] bytes = JSON.writeValueAsBytes(body);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static Failure notFound(String what) {
        return new Failure(404, "not found: " + what);
    }

    static JsonNode readJson(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            byte[] bytes = in.readAllBytes();
            if (bytes.length == 0) {
                throw new Failure(400, "a JSON body is needed");
            }
            return JSON.readTree(bytes);
        }
    }

    static ObjectNode readObject(HttpExchange exchange) throws IOException {
        JsonNode node = readJson(exchange);
        if (!node.isObject()) {
            throw new Failure(400, "the body must be a JSON object");
        }
        return (ObjectNode) node;
    }

    /** Parameters of an a=1&b=2 string (a query or a form body); the first value of a name wins. */
    static Map<String, String> parseForm(String encoded) {
        Map<String, String> result = new LinkedHashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return result;
        }
        for (String pair : encoded.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            result.putIfAbsent(name, value);
        }
        return result;
    }

    static Map<String, String> query(HttpExchange exchange) {
        return parseForm(exchange.getRequestURI().getRawQuery());
    }

    static Long parseLong(String value, String name) {
        if (value == null || value.isBlank()) {
            return null;
        }
        try {
            return Long.valueOf(value.trim());
        } catch (NumberFormatException e) {
            throw new Failure(400, name + " must be a number");
        }
    }

    /**
     * The "time" parameter flaw's cron sends: yyyy-MM-dd'T'HH:mm:ss.SSS in this machine's zone,
     * without an offset. Null when absent.
     */
    static Instant parseTime(String value) {
        if (value == null || value.isBlank()) {
            return null;
        }
        try {
            return LocalDateTime.parse(value.trim()).atZone(ZoneId.systemDefault()).toInstant();
        } catch (DateTimeParseException e) {
            throw new Failure(400, "time must look like 2024-01-31T18:05:00.000");
        }
    }

    /** A signed token with the claims flaw's SecurityUtils reads. */
    String issueToken(long id, String email, List<String> roles) {
        Date now = new Date();
        return Jwts.builder()
                .subject(String.valueOf(id))
                .claim("email", email)
                .claim("roles", roles)
                .issuedAt(now)
                .expiration(new Date(now.getTime() + 24L * 3600 * 1000))
                .signWith(key, Jwts.SIG.HS256)
                .compact();
    }

    /** The claims of the request's "Authorization: Bearer" token; 401 without a valid one. */
    Claims requireToken(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        if (header == null || !header.startsWith("Bearer ")) {
            throw new Failure(401, "a bearer token is needed");
        }
        try {
            return Jwts.parser().verifyWith(key).build()
                    .parseSignedClaims(header.substring("Bearer ".length()).trim()).getPayload();
        } catch (JwtException | IllegalArgumentException e) {
            throw new Failure(401, "invalid token");
        }
    }
}
