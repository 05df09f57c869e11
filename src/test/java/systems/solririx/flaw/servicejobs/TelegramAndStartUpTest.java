/*
 * Drives the Telegram bot's chat commands by posting updates to the fake Telegram server. The bot
 * answers asynchronously, so awaitMessage polls the chat log for each reply. The start-up routine
 * is also run a second time, with the bot switched off, to show that it adds no seed data again
 * and keeps exactly one of each group type.
 */
package systems.solririx.flaw.servicejobs;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.http.HttpMethod.GET;
import static org.springframework.http.HttpMethod.POST;
import static org.springframework.http.HttpMethod.PUT;

import java.util.List;
import java.util.Map;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import systems.solririx.flaw.bean.OnAppStartsFlaw;
import systems.solririx.flaw.bean.TelegramBotBean;
import systems.solririx.flaw.model.GroupTypeModel;
import systems.solririx.flaw.repo.GroupRepo;
import systems.solririx.flaw.repo.GroupTypeRepo;
import systems.solririx.flaw.repo.HRRepo;
import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.repository.LanguageRepo;

/**
 * The Telegram bot's chat commands through the Telegram stand-in, and the start-up work.
 */
class TelegramAndStartUpTest extends JobsTestSupport {
    /**
     * The running bot bean, used to check that start-up left it active.
     */
    @Autowired
    private TelegramBotBean bot;

    /**
     * The synced user gets a telegramName so the bot can map the chat user name to that HR record.
     * Commands then take, list and move an issue of the chat's group.
     */
    @Test
    void botCommandsWorkOnTheIssuesOfTheChatsGroup() throws Exception {
        String login = "tg" + tag, nick = "nick" + tag;
        authUser(Map.of("login", login, "password", login, "email", login + "@flaw.local", "name", "Tg " + tag));
        cron.sync();
        long hr = hr(login + "@flaw.local").get("id").asLong();
        ObjectNode form = (ObjectNode) ok(GET, "/flaw/hr/root/fetch/form?id=" + hr, null).get("value");
        ok(PUT, "/flaw/hr/edit", form.put("telegramName", nick));

        long chat = newChat();
        long g = group(chat, false);
        long priority = ok(POST, "/flaw/priority/add", j("{'name':'Now " + tag + "','prioNumber':1,'group':" + g + "}")).get("id").asLong();
        long issue = ok(POST, "/flaw/issue/add", j("{'name':'Bot " + tag + "','group':" + g + ",'priority':" + priority + "}")).get("id").asLong();
        // The nanoTime suffix keeps the status name unique across runs.
        String review = "Review" + System.nanoTime();
        long status = ok(POST, "/flaw/issue_status/add", j("{'name':'" + review + "','group':" + g + "}")).get("id").asLong();

        // /me answers with the chat id alone.
        say(chat, nick, "/me");
        awaitMessage(chat, t -> t.equals(String.valueOf(chat)));
        // /take makes the caller the performer, as the performer check further down confirms.
        say(chat, nick, "/take " + issue);
        awaitMessage(chat, t -> t.startsWith("command success:: " + nick) && t.endsWith(" " + issue));
        say(chat, nick, "/my");
        awaitMessage(chat, t -> t.startsWith("Your issues:") && t.contains("Issue: ID" + issue + "<"));
        say(chat, nick, "/status " + issue);
        // /status without a target status must be refused with a "Cannot take this issue" reply.
        awaitMessage(chat, t -> t.startsWith("Cannot take this issue"));
        say(chat, nick, "/status " + issue + " to " + review);
        awaitMessage(chat, t -> t.endsWith(issue + " to " + review));

        // The issue read back must carry the new status and the user as performer.
        JsonNode changed = ok(GET, "/flaw/issue/byId/" + issue, null);
        assertThat(changed.get("status").asLong()).isEqualTo(status);
        assertThat(changed.get("performer").asLong()).isEqualTo(hr);

        // After the priority is changed through the API, /my must show the new one, so the bot
        // reads current data.
        long later = ok(POST, "/flaw/priority/add", j("{'name':'Later " + tag + "','prioNumber':2,'group':" + g + "}")).get("id").asLong();
        ok(PUT, "/flaw/issue/edit", j("{'id':" + issue + ",'name':'Bot " + tag + "','group':" + g + ",'priority':" + later
                + ",'status':" + status + ",'performer':" + hr + "}"));
        say(chat, nick, "/my");
        awaitMessage(chat, t -> t.contains("Priority: Later " + tag));
    }

    /**
     * Posts one update as if the user had typed the text in that chat.
     */
    private static void say(long chat, String user, String text) {
        send("POST", standIn("/telegram/updates"), Map.of("chatId", chat, "username", user, "text", text));
    }

    @Autowired
    private OnAppStartsFlaw start;
    @Autowired
    private WebContext context;
    @Autowired
    private GroupTypeRepo groupTypes;
    @Autowired
    private LanguageRepo languages;
    @Autowired
    private HRRepo people;
    @Autowired
    private GroupRepo groups;

    /**
     * Start-up has already run once: the bot is active and the language, HR and group counts are
     * all nonzero. Running onAppRun again must leave those counts as they were and keep each of
     * the five group types exactly once.
     */
    @Test
    void startUpSeedsOnceStartsTheBotAndEnsuresTheGroupTypes() {
        assertThat(bot.isActive()).isTrue();
        long[] before = {languages.count(), people.count(), groups.count()};
        assertThat(before).doesNotContain(0L);

        // Run again without a second bot polling the stand-in.
        System.setProperty(OnAppStartsFlaw.ENABLE_TELEGRAM_BOT, "false");
        // The finally block clears the property even if onAppRun throws, so later tests in the
        // same JVM do not keep a disabled bot.
        try {
            start.onAppRun(context);
        } finally {
            System.clearProperty(OnAppStartsFlaw.ENABLE_TELEGRAM_BOT);
        }
        assertThat(new long[]{languages.count(), people.count(), groups.count()}).containsExactly(before);
        // Names are lowercased before the check, so types that differ only in case count as
        // duplicates.
        List<String> names = groupTypes.findAll().stream().map(GroupTypeModel::getName).map(String::toLowerCase).toList();
        for (String type : List.of("development", "hr", "document flow", "support", "empty")) {
            assertThat(names).as(type).containsOnlyOnce(type);
        }
    }
}
