// Stand-in for the Telegram Bot API (getUpdates, sendMessage) that flaw's bot talks to; not the real server.
package systems.solririx.standin;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.fasterxml.jackson.databind.JsonNode;
import com.sun.net.httpserver.HttpExchange;

/**
 * The bot library calls {prefix}/bot{key}/{method}: always POST, parameters form-encoded
 * (application/x-www-form-urlencoded), answer {"ok":true,"result":…}. Updates come from
 * POST {prefix}/updates; what the bot sent is listed by GET {prefix}/messages.
 */
final class TelegramStandIn extends StandInHandler {
    /** Longest wait of a getUpdates call that finds nothing, in seconds. */
    private static final int MAX_WAIT = 10;

    private final List<Map<String, Object>> updates = new ArrayList<>();
    private final List<Map<String, Object>> sent = new ArrayList<>();
    private final Map<String, Long> userIds = new HashMap<>();
    private long nextUpdateId = 1;
    private long nextMessageId = 1;

    TelegramStandIn() {
        super(null);
    }

    @Override
    Object route(HttpExchange exchange, String method, String path) throws IOException {
        // Any bot key is accepted here, unlike the real Bot API, which answers 401 Unauthorized
        // for a token it does not know.
        if (path.startsWith("/bot") && path.indexOf('/', 1) > 0) {
            String key = path.substring("/bot".length(), path.indexOf('/', 1));
            String botMethod = path.substring(path.indexOf('/', 1) + 1);
            Map<String, String> params = params(exchange);
            Object result = switch (botMethod) {
                case "getUpdates" -> getUpdates(params);
                case "sendMessage" -> sendMessage(key, params);
                default -> throw notFound(botMethod);
            };
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("ok", true);
            answer.put("result", result);
            return answer;
        }
        if (method.equals("POST") && path.equals("/updates")) {
            JsonNode body = readObject(exchange);
            Long chatId = parseLong(body.path("chatId").asText(null), "chatId");
            if (chatId == null) {
                throw new Failure(400, "chatId is needed");
            }
            return queueUpdate(chatId, body.path("username").asText(null), body.path("text").asText(null));
        }
        if (method.equals("GET") && path.equals("/messages")) {
            Long chatId = parseLong(query(exchange).get("chatId"), "chatId");
            synchronized (this) {
                return sent.stream().filter(m -> chatId == null || chatId.equals(m.get("chat_id"))).toList();
            }
        }
        throw notFound(method + " /telegram" + path);
    }

    /** Failures in the Bot API's shape: {"ok":false,"error_code":…,"description":…}. */
    @Override
    Object errorBody(Failure failure) {
        String description = switch (failure.status) {
            case 404 -> "Not Found";
            case 401 -> "Unauthorized";
            default -> "Bad Request: " + failure.getMessage();
        };
        return Map.of("ok", false, "error_code", failure.status, "description", description);
    }

    /**
     * Drops the updates below offset (they are confirmed), then answers up to limit of the rest,
     * waiting up to timeout seconds (at least one, at most MAX_WAIT) while there are none.
     */
    private synchronized List<Map<String, Object>> getUpdates(Map<String, String> params) {
        Long offset = parseLong(params.get("offset"), "offset");
        Long limit = parseLong(params.get("limit"), "limit");
        Long timeout = parseLong(params.get("timeout"), "timeout");
        if (offset != null) {
            updates.removeIf(u -> (Long) u.get("update_id") < offset);
        }
        // With timeout absent or 0, this stub still waits up to one second when there are no
        // updates, unlike the real getUpdates, which answers at once with timeout 0.
        long deadline = System.currentTimeMillis()
                + 1000L * Math.max(1, Math.min(MAX_WAIT, timeout == null ? 0 : timeout));
        try {
            for (long left; updates.isEmpty() && (left = deadline - System.currentTimeMillis()) > 0; ) {
                wait(left);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        int count = (int) Math.max(1, Math.min(100, limit == null ? 100 : limit));
        return new ArrayList<>(updates.subList(0, Math.min(count, updates.size())));
    }

    /** Records the message and answers it as a Message from the bot. */
    private synchronized Map<String, Object> sendMessage(String key, Map<String, String> params) {
        Long chatId = parseLong(params.get("chat_id"), "chat_id");
        String text = params.get("text");
        if (chatId == null) {
            throw new Failure(400, "chat_id is empty");
        }
        // This stub checks only that the text is present, unlike the real sendMessage, which also
        // refuses text longer than 4096 characters and, with a parse_mode, text whose markup it
        // cannot parse.
        if (text == null || text.isEmpty()) {
            throw new Failure(400, "message text is empty");
        }
        long date = Instant.now().getEpochSecond();
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("message_id", nextMessageId);
        record.put("chat_id", chatId);
        record.put("text", text);
        record.put("parse_mode", params.get("parse_mode"));
        record.put("date", date);
        sent.add(record);

        Map<String, Object> bot = new LinkedHashMap<>();
        String botId = key.contains(":") ? key.substring(0, key.indexOf(':')) : "";
        bot.put("id", botId.matches("\\d+") ? Long.parseLong(botId) : 1L);
        bot.put("is_bot", true);
        bot.put("first_name", "flaw stand-in bot");
        bot.put("username", "flaw_standin_bot");
        return message(nextMessageId++, bot, chatId, date, text);
    }

    /** Queues an update holding a text message of {@code username} in chat {@code chatId}. */
    private synchronized Map<String, Object> queueUpdate(long chatId, String username, String text) {
        Map<String, Object> from = new LinkedHashMap<>();
        from.put("id", userIds.computeIfAbsent(String.valueOf(username), name -> 100L + userIds.size()));
        from.put("is_bot", false);
        from.put("first_name", username == null ? "someone" : username);
        if (username != null) {
            from.put("username", username);
        }
        Map<String, Object> update = new LinkedHashMap<>();
        update.put("update_id", nextUpdateId++);
        update.put("message", message(nextMessageId++, from, chatId, Instant.now().getEpochSecond(), text));
        updates.add(update);
        notifyAll();
        return update;
    }

    private static Map<String, Object> message(long id, Map<String, Object> from, long chatId, long date, String text) {
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("message_id", id);
        message.put("from", from);
        // Every negative chat id is reported as "group" here, while the real API also reports
        // "supergroup" and "channel" and adds the chat's title or names, which this stub leaves
        // out.
        message.put("chat", Map.of("id", chatId, "type", chatId < 0 ? "group" : "private"));
        message.put("date", date);
        if (text != null) {
            message.put("text", text);
        }
        return message;
    }

    /** A bot method's parameters: the query, then a form-encoded or JSON body. */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = query(exchange);
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        try (InputStream in = exchange.getRequestBody()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            if (type.startsWith("application/json") && !body.isBlank()) {
                JSON.readTree(body).fields().forEachRemaining(
                        e -> params.put(e.getKey(), e.getValue().isTextual() ? e.getValue().asText() : e.getValue().toString()));
            } else if (type.startsWith("application/x-www-form-urlencoded")) {
                params.putAll(parseForm(body));
            }
        }
        return params;
    }
}
