/*
 * Checks how issue, sprint and comment changes become e-mails, web notifications and group-chat
 * messages, and covers the channel-setting and statistics endpoints. Mail goes to the in-process
 * GreenMail server in MAIL, so inboxes are read directly. Web notifications are read per login
 * through unread(). Mail goes out only when a test calls cron.cronTimeOut(), so a test can check
 * an inbox before and after one run. Both lookups match the issue's link ending in ?id=<issue>",
 * which keeps notifications about other issues out.
 */
package systems.solririx.flaw.servicejobs;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.http.HttpMethod.DELETE;
import static org.springframework.http.HttpMethod.GET;
import static org.springframework.http.HttpMethod.POST;
import static org.springframework.http.HttpMethod.PUT;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import com.icegreen.greenmail.store.StoredMessage;
import com.icegreen.greenmail.user.GreenMailUser;

import jakarta.mail.internet.MimeMessage;

import org.junit.jupiter.api.Test;

/**
 * E-mail and web notifications, channel settings, statistics and the change processors of issues,
 * sprints and comments.
 */
class NotificationJobsTest extends JobsTestSupport {

    /** The e-mails in the address's inbox whose body links the issue. */
    private static List<MimeMessage> mailsAbout(String address, long issue) throws Exception {
        // The user is taken from GreenMail's user manager, which has no user for an address that
        // has never been mailed. In that case the list stays empty and no inbox is read.
        List<MimeMessage> found = new ArrayList<>();
        GreenMailUser user = MAIL.getUserManager().getUser(address);
        if (user == null) {
            return found;
        }
        for (StoredMessage stored : MAIL.getManagers().getImapHostManager().getInbox(user).getMessages()) {
            MimeMessage message = stored.getMimeMessage();
            // The closing quote in the match keeps issue 12 from matching a link to issue 123.
            if (String.valueOf(message.getContent()).contains("?id=" + issue + "\"")) {
                found.add(message);
            }
        }
        return found;
    }

    /**
     * Collects the ids of notifications whose text links the issue, using the same quote-ended
     * match as the mail lookup.
     */
    private static List<Long> aboutIssue(JsonNode notifications, long issue) {
        List<Long> ids = new ArrayList<>();
        notifications.forEach(n -> {
            if (n.get("text").asText().contains("?id=" + issue + "\"")) {
                ids.add(n.get("id").asLong());
            }
        });
        return ids;
    }

    /**
     * An issue with a performer yields exactly one "New issue" mail after the job runs, and no
     * second mail on the next run. It also yields one unread web notification each for the
     * performer and the creator; one is cleared by marking it read, the other by deleting it.
     */
    @Test
    void issueForAPerformerGivesOneMailAndAnUnreadWebNotification() throws Exception {
        long g = group(null, false);
        long alice = hr("alice@flaw.local").get("id").asLong();
        long issue = ok(POST, "/flaw/issue/add", j("{'name':'Mail " + tag + "','group':" + g + ",'performer':" + alice + "}")).get("id").asLong();

        // Adding the issue alone sends nothing; mail waits for the job.
        assertThat(mailsAbout("alice@flaw.local", issue)).isEmpty();
        cron.cronTimeOut();
        List<MimeMessage> mails = mailsAbout("alice@flaw.local", issue);
        assertThat(mails).hasSize(1);
        assertThat(mails.get(0).getSubject()).isEqualTo("New issue");
        // A second run must not send again, so the first send is recorded.
        cron.cronTimeOut();
        assertThat(mailsAbout("alice@flaw.local", issue)).as("sent once").hasSize(1);

        List<Long> web = aboutIssue(unread("alice"), issue);
        assertThat(web).hasSize(1);
        // Once isRead=true is set, the notification no longer counts as unread.
        assertThat(call(POST, "/flaw/user_notification/" + web.get(0) + "/read?isRead=true", null, "alice").status()).isEqualTo(200);
        assertThat(aboutIssue(unread("alice"), issue)).isEmpty();

        // The admin created the issue and gets one notification of their own.
        List<Long> mine = aboutIssue(unread("admin"), issue);
        assertThat(mine).as("the creator's").hasSize(1);
        ok(DELETE, "/flaw/user_notification/delete/" + mine.get(0), null);
        assertThat(aboutIssue(unread("admin"), issue)).isEmpty();
    }

    /**
     * The user is synced with a trailing dot on the e-mail address, and the issue is assigned to
     * that record before the first job run.
     */
    @Test
    void aMailThatCannotGoOutIsSentOnceTheAddressIsRight() throws Exception {
        String login = "typo" + tag, email = login + "@flaw.local";
        authUser(Map.of("login", login, "password", login, "email", email + ".", "name", "Typo " + tag));
        cron.sync();
        JsonNode person = hr(email + ".");
        long issue = ok(POST, "/flaw/issue/add", j("{'name':'Typo " + tag + "','group':" + group(null, false) + ",'performer':" + person.get("id") + "}")).get("id").asLong();
        cron.cronTimeOut();

        // The full form value is edited and sent back, so every other HR field keeps its value.
        ObjectNode form = (ObjectNode) ok(GET, "/flaw/hr/root/fetch/form?id=" + person.get("id"), null).get("value");
        ok(PUT, "/flaw/hr/edit", form.put("email", email));
        cron.cronTimeOut();
        // After the address is corrected, the next run delivers exactly one mail about the issue.
        assertThat(mailsAbout(email, issue)).hasSize(1);
    }

    /**
     * A new user's first fetch creates one default setting with e-mail on, and the second fetch
     * returns the same id. Another user gets a row with a different id.
     */
    @Test
    void channelSettingsAreOwnDefaultWhenEmptyAndTheActorsSettingGatesEmail() throws Exception {
        String login = "chan" + tag;
        authUser(Map.of("login", login, "password", login, "email", login + "@flaw.local", "name", "Chan " + tag));
        cron.sync();

        JsonNode first = call(POST, "/flaw/channel_setting/root/fetch/data", j("{}"), login).body().get("content");
        assertThat(first).hasSize(1);
        assertThat(first.get(0).get("allowEmail").asBoolean()).isTrue();
        long id = first.get(0).get("id").asLong();
        assertThat(call(POST, "/flaw/channel_setting/root/fetch/data", j("{}"), login).body().at("/content/0/id").asLong())
                .as("the default is saved once").isEqualTo(id);
        assertThat(call(POST, "/flaw/channel_setting/root/fetch/data", j("{}"), "alice").body().at("/content/0/id").asLong()).isNotEqualTo(id);

        // The user turns e-mail off and keeps web on.
        assertThat(call(PUT, "/flaw/channel_setting/edit", j("{'id':" + id + ",'allowEmail':false,'allowWeb':true,'allowSms':false,'allowTelegram':false}"), login)
                .status()).isEqualTo(200);
        long g = group(null, false);
        // The user is the actor here, creating the issue with their own token. They then get no
        // mail but still one web notification, so only the e-mail channel follows the setting.
        long issue = call(POST, "/flaw/issue/add", j("{'name':'Quiet " + tag + "','group':" + g + "}"), login).body().get("id").asLong();
        cron.cronTimeOut();
        assertThat(mailsAbout(login + "@flaw.local", issue)).isEmpty();
        assertThat(aboutIssue(unread(login), issue)).hasSize(1);
    }

    @Test
    void statisticsCountTheIssuesOfTheCallersGroupsOnly() throws Exception {
        // Demo data is needed so that the "Task flow" issue flow exists in the group.
        long g = group(null, true);
        for (String name : List.of("S1", "S2")) {
            ok(POST, "/flaw/issue/add", j("{'name':'" + name + tag + "','group':" + g + ",'issueFlow':" + idOf("/flaw/issue_flow/root/fetch/data", g, "Task flow") + "}"));
        }
        // The admin sees both issues in the created and the status counts. The bob login sees 0
        // until its team is attached to the group.
        assertThat(total(ok(GET, "/flaw/statistics/created", null), g)).isEqualTo(2);
        assertThat(total(ok(GET, "/flaw/statistics/status", null), g)).isEqualTo(2);
        assertThat(total(call(GET, "/flaw/statistics/created", null, "bob").body(), g)).isZero();

        long team = ok(POST, "/flaw/team/add", j("{'name':'T " + tag + "'}")).get("id").asLong();
        // A user reaches a group only through a team: user_in_team puts the user in the team, and
        // team_in_group puts the team in the group.
        ok(POST, "/flaw/user_in_team/add", j("{'model':" + hr("bob@flaw.local").get("id") + ",'team':" + team + "}"));
        ok(POST, "/flaw/team_in_group/add", j("{'team':" + team + ",'group':" + g + "}"));
        assertThat(total(call(GET, "/flaw/statistics/status", null, "bob").body(), g)).isEqualTo(2);
        // Without a token the statistics endpoint gets 401.
        assertThat(call(GET, "/flaw/statistics/created", null, null).status()).isEqualTo(401);
    }

    /**
     * Sums the total field over the rows of one group and skips rows of other groups. For example,
     * rows {g,1}, {g,1} and {other,5} give 2.
     */
    private static long total(JsonNode rows, long group) {
        long total = 0;
        for (JsonNode row : rows) {
            if (row.get("group").asLong() == group) {
                total += row.get("total").asLong();
            }
        }
        return total;
    }

    @Test
    void issueChangesWriteHistoryFinalDateAndTellTheGroupChat() throws Exception {
        long chat = newChat();
        long g = group(chat, true);
        // "Quick flow" comes from the demo data uploaded by group(chat, true).
        long flow = idOf("/flaw/issue_flow/root/fetch/data", g, "Quick flow");
        long issue = ok(POST, "/flaw/issue/add", j("{'name':'Change & " + tag + "','group':" + g + ",'issueFlow':" + flow + "}")).get("id").asLong();
        // After the issue is created and promoted once, the flow history must hold 2 rows.
        ok(POST, "/flaw/issue/promote/" + issue, null);

        JsonNode flowHistory = ok(POST, "/flaw/issue_flow_history/root/fetch/data?id=" + issue, j("{}")).get("content");
        assertThat(flowHistory).hasSize(2);
        JsonNode history = ok(GET, "/flaw/issue_history/issue/" + issue, null).get("content");
        assertThat(history.findValuesAsText("field")).contains("issueform.name", "issueform.status");

        // Closing sets finishedOn. The demote that follows clears it again, which the chat reports
        // as "Finished changed ... to Not set".
        assertThat(ok(POST, "/flaw/issue/close/" + issue, null).get("finishedOn").isNull()).isFalse();
        ok(POST, "/flaw/issue/demote/" + issue, null);

        // Chat messages link the issue with a single quote after the id, unlike web notifications.
        // No "Flow changed" may appear, because the flow is set only at creation.
        assertThat(chat(chat)).anyMatch(t -> t.contains("?id=" + issue + "'") && t.contains("was created") && t.contains("Name: Change &amp; " + tag))
                .anyMatch(t -> t.contains("?id=" + issue + "'") && t.contains("Finished changed: from ") && t.contains(" to Not set\n"))
                .anyMatch(t -> t.contains("?id=" + issue + "'") && t.contains("Status changed"))
                .noneMatch(t -> t.contains("Flow changed"));
        // At least one notification for the creation and one for a change.
        assertThat(aboutIssue(unread("admin"), issue)).as("created and changed").hasSizeGreaterThanOrEqualTo(2);
    }

    @Test
    void sprintAndCommentChangesNotifyAndTellTheGroupChat() throws Exception {
        long chat = newChat();
        long g = group(chat, true);
        long project = ok(POST, "/flaw/project/add", j("{'name':'P " + tag + "','group':" + g + "}")).get("id").asLong();
        long version = ok(POST, "/flaw/project_version/add", j("{'name':'v " + tag + "','project':" + project + ",'group':" + g + "}")).get("id").asLong();
        long flow = idOf("/flaw/sprint_flow/root/fetch/data", g, "Usual sprint flow");
        long team = ok(POST, "/flaw/team/add", j("{'name':'T " + tag + "'}")).get("id").asLong();
        ok(POST, "/flaw/team_in_group/add", j("{'team':" + team + ",'group':" + g + "}"));
        // The membership id is kept so the same membership can be switched to another user later.
        long member = ok(POST, "/flaw/user_in_team/add", j("{'model':" + hr("alice@flaw.local").get("id") + ",'team':" + team + "}")).get("id").asLong();
        // The shared sprint fields are used for both add and edit, so the edit sends the whole
        // sprint again.
        String sprint = "'description':'Sprint " + tag + "','group':" + g + ",'project':" + project + ",'projectVersion':" + version
                + ",'sprintFlow':" + flow + ",'start':'01.12.2026','finish':'31.12.2026'";
        JsonNode added = ok(POST, "/flaw/sprint/add", j("{" + sprint + "}"));
        // A new sprint starts in a first stage, so its status is set and nonzero.
        long created = added.get("status").asLong();
        assertThat(created).as("first stage").isNotZero();
        assertThat(unread("alice")).anyMatch(n -> n.get("text").asText().contains("sprint/view/?id=" + added.get("id") + "\""));
        long bob = hr("bob@flaw.local").get("id").asLong();
        // The team member changes before the edit; the bob login must then be notified, so an edit
        // notifies the team's current members.
        ok(PUT, "/flaw/user_in_team/edit", j("{'id':" + member + ",'model':" + bob + ",'team':" + team + "}"));
        long inProgress = idOf("/flaw/sprint_status/root/fetch/data", g, "In progress");
        // Both the edit reply and a fresh form read must show the In progress status.
        JsonNode edited = ok(PUT, "/flaw/sprint/edit", j("{'id':" + added.get("id") + "," + sprint + ",'status':" + inProgress + "}"));
        assertThat(edited.get("status").asLong()).isEqualTo(inProgress);
        assertThat(ok(GET, "/flaw/sprint/root/fetch/form?id=" + added.get("id"), null).at("/value/status").asLong()).isEqualTo(inProgress);
        assertThat(chat(chat)).anyMatch(t -> t.contains("was created!"))
                .anyMatch(t -> t.contains("Status changed: from Created to In progress"));
        assertThat(unread("bob")).as("the team's member now").anyMatch(n -> n.get("text").asText().contains("sprint/view/?id=" + added.get("id") + "\""));

        long issue = ok(POST, "/flaw/issue/add", j("{'name':'Commented " + tag + "','group':" + g + "}")).get("id").asLong();
        // The text mentions @<HR id>. This must give the mentioned user a mention notification, a
        // commentform.mention history entry and a chat line that shows that user's display name.
        ok(POST, "/flaw/comment/add", j("{'text':'Look @" + bob + " please','issue':" + issue + "}"));
        assertThat(unread("bob")).anyMatch(n -> n.get("title").asText().equals("You were mentioned in a comment")
                && n.get("text").asText().contains("?id=" + issue + "\""));
        assertThat(ok(GET, "/flaw/issue_history/issue/" + issue, null).get("content").findValuesAsText("field")).contains("commentform.mention");
        assertThat(chat(chat)).anyMatch(t -> t.startsWith("New comment added to issue") && t.contains("Bob Jones"));
    }
}
