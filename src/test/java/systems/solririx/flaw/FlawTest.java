/*
 * A base class for Spring Boot tests that run the program through MockMvc against servers started
 * in this JVM. Static initialisation starts StandInServers on a free port and a GreenMail SMTP
 * server, and outsideHosts points the program's outward URLs and mail port at them. Before the
 * first test, cron.sync runs once. call adds a cached bearer token per login and prefixes /api/v2,
 * and ok wraps call as admin and asserts status 200. send and j help talk to the servers and write
 * JSON bodies.
 */
package systems.solririx.flaw;

import static org.assertj.core.api.Assertions.assertThat;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;

import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

import systems.solririx.flaw.cron.Cron;
import systems.solririx.standin.StandInServers;

/**
 * The whole program on the test database, with the stand-in servers of stubs/ and GreenMail on free
 * ports. The users of stubs/data/users.json sign in with their login as password; their HR
 * records come from the HR sync, run once before the first test.
 */
@SpringBootTest
@AutoConfigureMockMvc
@ActiveProfiles("test")
public abstract class FlawTest {
    /**
     * Static fields initialise in the order they are written, so both servers are running before
     * the Spring context reads the properties registered in outsideHosts.
     */
    protected static final StandInServers.Running STAND_INS = startStandIns();
    /**
     * The dynamic port is read only after start, through getSmtp in outsideHosts.
     */
    protected static final GreenMail MAIL = startMail();
    protected static final ObjectMapper JSON = new ObjectMapper();
    /**
     * Maps each login to its token, so every login signs in at the auth server only once per JVM.
     */
    private static final Map<String, String> TOKENS = new HashMap<>();
    /**
     * The flag is static on the base class, so every subclass in the JVM shares it and sync runs
     * once in total.
     */
    private static boolean synced;

    @Autowired
    protected MockMvc mvc;

    @Autowired
    protected Cron cron;

    /**
     * body is null when the response text is empty.
     */
    public record Answer(int status, JsonNode body) {
    }

    @DynamicPropertySource
    static void outsideHosts(DynamicPropertyRegistry registry) {
        registry.add("servers.auth.request.path", () -> standIn("/auth"));
        registry.add("servers.version_control.request.path", () -> standIn("/vc"));
        registry.add("bot.telegram.api.url", () -> standIn("/telegram/bot"));
        registry.add("spring.mail.port", () -> MAIL.getSmtp().getPort());
    }

    /**
     * This is an instance method rather than a static BeforeAll method because it needs the
     * injected cron.
     */
    @BeforeEach
    void syncPeopleOnce() {
        if (!synced) {
            cron.sync();
            // The flag is set only after sync returns, so if sync throws, the next test tries
            // again.
            synced = true;
        }
    }

    protected static String standIn(String path) {
        return "http://localhost:" + STAND_INS.port() + path;
    }

    /**
     * A token of the user from the auth stand-in.
     */
    protected static String token(String login) {
        // The lambda runs only when the login is not cached yet. If it throws, computeIfAbsent
        // stores nothing.
        return TOKENS.computeIfAbsent(login, l -> {
            try {
                // The password sent is the login itself.
                JsonNode answer = JSON.readTree(send("POST", standIn("/auth/login"), Map.of("login", l, "password", l)));
                // If the answer has no token field, get returns null and asText throws.
                return answer.get("token").asText();
            } catch (IOException e) {
                // readTree throws a checked exception, which the lambda cannot rethrow, so it is
                // wrapped.
                throw new IllegalStateException(e);
            }
        });
    }

    /**
     * A plain HTTP call to a stand-in server.
     */
    protected static String send(String method, String uri, Object body) {
        try {
            // The JSON content type is always sent. A null body becomes an empty request body
            // rather than the JSON text null.
            HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(uri)).header("Content-Type", "application/json")
                    .method(method, body == null ? HttpRequest.BodyPublishers.noBody()
                            : HttpRequest.BodyPublishers.ofString(JSON.writeValueAsString(body)));
            // Only the body is returned; the status code is not checked.
            return HttpClient.newHttpClient().send(request.build(), HttpResponse.BodyHandlers.ofString()).body();
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * JSON written with single quotes.
     */
    protected static JsonNode j(String json) throws Exception {
        // Every single quote becomes a double quote, so "{'name':'a'}" becomes {"name":"a"}, and a
        // value cannot contain an apostrophe.
        return JSON.readTree(json.replace('\'', '"'));
    }

    /**
     * Calls flaw as the user (null: without a token) and gives the status and the JSON answer.
     */
    protected Answer call(HttpMethod method, String path, Object body, String login) throws Exception {
        // A path of "/project" is requested as "/api/v2/project".
        MockHttpServletRequestBuilder request = MockMvcRequestBuilders.request(method, "/api/v2" + path);
        // Without a login, no Authorization header is sent and token is not called.
        if (login != null) {
            request.header("Authorization", "Bearer " + token(login));
        }
        if (body != null) {
            // The content type is set only when there is a body.
            request.contentType(MediaType.APPLICATION_JSON).content(JSON.writeValueAsString(body));
        }
        // The request goes through the Spring MVC stack in-process, without a network connection.
        MockHttpServletResponse response = mvc.perform(request).andReturn().getResponse();
        String text = response.getContentAsString();
        // A non-empty body that is not JSON makes readTree throw.
        return new Answer(response.getStatus(), text.isEmpty() ? null : JSON.readTree(text));
    }

    /**
     * Calls flaw as the admin and expects success.
     */
    protected JsonNode ok(HttpMethod method, String path, Object body) throws Exception {
        Answer answer = call(method, path, body, "admin");
        // The failure message names the method, the path and the returned body.
        assertThat(answer.status()).as("%s %s: %s", method, path, answer.body()).isEqualTo(200);
        return answer.body();
    }

    private static StandInServers.Running startStandIns() {
        // If the resource is missing, the stream is null and Properties.load throws.
        try (InputStream in = FlawTest.class.getResourceAsStream("/application.properties")) {
            Properties settings = new Properties();
            settings.load(in);
            // Port 0 lets the system choose a free port, which STAND_INS.port() then reports. The
            // JWT secret comes from the same application.properties the program reads, and the
            // data file paths are relative to the working directory.
            return StandInServers.start(0, settings.getProperty("auth.jwt.secret"),
                    Path.of("stubs/data/users.json"), Path.of("stubs/data/version_control.json"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static GreenMail startMail() {
        // dynamicPort takes a free port so parallel runs do not clash over a fixed SMTP port.
        GreenMail mail = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
        // The server is started here because outsideHosts needs its port as soon as properties are
        // read.
        mail.start();
        return mail;
    }
}
