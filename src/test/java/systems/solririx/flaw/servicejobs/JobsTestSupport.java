package systems.solririx.flaw.servicejobs;

import static org.springframework.http.HttpMethod.GET;
import static org.springframework.http.HttpMethod.POST;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;

import com.fasterxml.jackson.databind.JsonNode;

import systems.solririx.flaw.FlawTest;

/**
 * Small helpers of the service-job tests: a group of their own,
 * HR ids by e-mail, the stand-in's Telegram messages.
 */
abstract class JobsTestSupport extends FlawTest {
    private static final AtomicLong CHAT = new AtomicLong(-1_300_000_000L - System.nanoTime() % 1_000_000L);
    protected final String tag = "jobs" + System.nanoTime();

    /** A Telegram chat id no other group has. */
    protected static long newChat() {
        return CHAT.decrementAndGet();
    }

    /** A new group of the admin's, with the Development demo data when asked. */
    protected long group(Long chat, boolean demo) throws Exception {
        long id = ok(POST, "/flaw/group/add", j("{'name':'G " + tag + "','telegramId':" + chat + "}")).get("id").asLong();
        if (demo) {
            ok(POST, "/flaw/group/demo/upload/" + id + "/1/1", null);
        }
        return id;
    }

    protected long idOf(String path, long group, String name) throws Exception {
        for (JsonNode row : ok(POST, path, j("{'query':[{'field':'group','value':[" + group + "]}],'limit':100}")).get("content")) {
            if (row.get("name").asText().equals(name)) {
                return row.get("id").asLong();
            }
        }
        throw new AssertionError(name + " not found by " + path);
    }

    /** The HR record the sync made for the e-mail, null when there is none (or it is deleted). */
    protected JsonNode hr(String email) throws Exception {
        JsonNode rows = ok(POST, "/flaw/hr/root/fetch/data", j("{'query':[{'field':'email','value':'" + email + "'}]}")).get("content");
        for (JsonNode row : rows) {
            if (row.get("email").asText().equals(email)) {
                return row;
            }
        }
        return null;
    }

    /** Adds or changes a user at the auth stand-in (password = login), as the next HR sync sees it. */
    protected static JsonNode authUser(Map<String, Object> user) throws Exception {
        return postStandIn("/auth/users", user);
    }

    /** A POST with the admin's token to a stand-in server. */
    protected static JsonNode postStandIn(String path, Object body) throws Exception {
        HttpRequest request = HttpRequest.newBuilder(URI.create(standIn(path)))
                .header("Content-Type", "application/json").header("Authorization", "Bearer " + token("admin"))
                .POST(HttpRequest.BodyPublishers.ofString(JSON.writeValueAsString(body))).build();
        return JSON.readTree(HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString()).body());
    }

    /** The texts the bot sent to the chat. */
    protected static List<String> chat(long chat) throws Exception {
        List<String> texts = new ArrayList<>();
        JSON.readTree(send("GET", standIn("/telegram/messages?chatId=" + chat), null)).forEach(m -> texts.add(m.get("text").asText()));
        return texts;
    }

    /** Waits up to 20 s for a text of the chat that the test accepts. */
    protected static String awaitMessage(long chat, Predicate<String> wanted) throws Exception {
        for (long end = System.currentTimeMillis() + 20_000; System.currentTimeMillis() < end; Thread.sleep(200)) {
            for (String text : chat(chat)) {
                if (wanted.test(text)) {
                    return text;
                }
            }
        }
        throw new AssertionError("no such message in chat " + chat + ": " + chat(chat));
    }

    /** The caller's unread notifications. */
    protected JsonNode unread(String login) throws Exception {
        return call(GET, "/flaw/user_notification/my?limit=200", null, login).body().get("content");
    }
}
