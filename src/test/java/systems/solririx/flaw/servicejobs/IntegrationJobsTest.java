/*
 * Runs the jobs that reach outside servers end to end, calling the cron methods by hand so each
 * step sees a job's effect at once. Each test seeds the fake auth, GitLab or Telegram server
 * through postStandIn or authUser. It then triggers one job and reads the outcome back through the
 * app's fetch endpoints or the bot's chat log. Every test makes its own group and puts the
 * instance's tag into its names, so shared data from other tests never matches its assertions.
 */
package systems.solririx.flaw.servicejobs;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.http.HttpMethod.DELETE;
import static org.springframework.http.HttpMethod.GET;
import static org.springframework.http.HttpMethod.POST;
import static org.springframework.http.HttpMethod.PUT;

import java.util.Map;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.jupiter.api.Test;

/**
 * The jobs that talk to the outside servers: sign-in and the HR sync (auth), GitLab configs,
 * imports and branch links (version control), the daily digest (Telegram).
 */
class IntegrationJobsTest extends JobsTestSupport {
    /**
     * Every GitLab plugin endpoint sits under this prefix; the tests append project/... or
     * importer/... and the ids.
     */
    private static final String GIT = "/flaw/plugins/version_control/git_lab";
    /** The stand-in's config 1 (stubs/data/version_control.json): projects Website (2 issues) and Mobile app (1). */
    private static final String DEMO_CONFIG = "3f2b8c1e-6a4d-4e0f-9b7a-1c5d2e8f0a11";

    /**
     * A null login makes call send no token, so the first request must get 401. With the bob login
     * the saved comment's hr field must be that user's HR id, although the body names no author,
     * so the server takes the author from the token.
     */
    @Test
    void callsWithoutATokenAreRefusedAndWithOneRunAsThatUser() throws Exception {
        // A group with no Telegram chat and no demo data.
        long g = group(null, false);
        long issue = ok(POST, "/flaw/issue/add", j("{'name':'Signed " + tag + "','group':" + g + "}")).get("id").asLong();
        JsonNode comment = j("{'text':'Hi','issue':" + issue + "}");
        assertThat(call(POST, "/flaw/comment/add", comment, null).status()).isEqualTo(401);
        assertThat(call(POST, "/flaw/comment/add", comment, "bob").body().get("hr").asLong())
                .isEqualTo(hr("bob@flaw.local").get("id").asLong());
    }

    /**
     * One remote user goes through three syncs: it is created, then renamed with the local id
     * kept, then hidden. The hidden record drops out of hr() but can still be read by its id, so
     * it is marked deleted rather than removed.
     */
    @Test
    void hrSyncCreatesChangesAndSoftDeletesFromTheAuthServer() throws Exception {
        String login = "sync" + tag, email = login + "@flaw.local";
        Map<String, Object> user = Map.of("login", login, "password", login, "email", email, "name", "New " + tag);
        long remote = authUser(user).get("id").asLong();
        String hidden = "hidden" + tag;
        // A user flagged hiddenBySystem from the start must never get a local record.
        authUser(Map.of("login", hidden, "password", hidden, "email", hidden + "@flaw.local", "name", "Hidden " + tag, "hiddenBySystem", true));
        // Nothing may exist before the first sync, so the record checked below comes from this
        // sync.
        assertThat(hr(email)).isNull();
        cron.sync();
        assertThat(hr(hidden + "@flaw.local")).as("a hidden profile gets no record").isNull();
        JsonNode made = hr(email);
        assertThat(made.get("name").asText()).isEqualTo("New " + tag);
        assertThat(made.get("remoteId").asLong()).isEqualTo(remote);

        // Sending the remote id back changes that remote user rather than adding a second one.
        authUser(Map.of("id", remote, "login", login, "email", email, "name", "Changed " + tag));
        cron.sync();
        assertThat(hr(email).get("name").asText()).isEqualTo("Changed " + tag);
        // The same local id shows that the sync updated the row in place.
        assertThat(hr(email).get("id").asLong()).isEqualTo(made.get("id").asLong());

        authUser(Map.of("id", remote, "login", login, "email", email, "name", "Changed " + tag, "hiddenBySystem", true));
        cron.sync();
        assertThat(hr(email)).isNull();
        // The form endpoint still returns the row that hr() no longer finds.
        assertThat(ok(GET, "/flaw/hr/root/fetch/form?id=" + made.get("id"), null).at("/value/email").asText()).as("kept, only marked deleted").isEqualTo(email);
    }

    /**
     * Adds a new config, links the existing config 1, lists both, then removes only the link. An
     * unknown project id gets 400.
     */
    @Test
    void gitLabConfigsAreAddedLinkedListedAndDeleted() throws Exception {
        long g = group(null, false);
        long project = ok(POST, "/flaw/project/add", j("{'name':'P " + tag + "','group':" + g + "}")).get("id").asLong();
        JsonNode added = ok(POST, GIT + "/project/add/" + project, j("{'name':'cfg " + tag + "','url':'http://gitlab.local/x'}"));
        // A uid in the reply shows that the add call created a new config row.
        assertThat(added.at("/gitConfig/uid").asText()).isNotEmpty();
        long linked = ok(POST, GIT + "/project/link/" + project + "/" + DEMO_CONFIG, null).get("id").asLong();

        JsonNode list = ok(GET, GIT + "/project/" + project, null);
        // "flaw-demo" is the name under which config 1 is listed.
        assertThat(list.findValuesAsText("name")).containsExactlyInAnyOrder("cfg " + tag, "flaw-demo");
        // call is used instead of ok so the 400 status can be read. The id 999999999 is taken to
        // belong to no project.
        assertThat(call(POST, GIT + "/project/add/999999999", j("{'name':'x'}"), "admin").status()).isEqualTo(400);

        // Deleting by the id that the link call returned removes only config 1 from the project.
        ok(DELETE, GIT + "/project/delete/" + linked, null);
        assertThat(ok(GET, GIT + "/project/" + project, null).findValuesAsText("name")).containsExactly("cfg " + tag);
    }

    /**
     * The project import copies config 1's projects into the group in the order Website, Mobile
     * app. The Website issues are stored under the same group id.
     */
    @Test
    void gitLabImportStoresTheProjectsAndTheirIssuesInTheGroup() throws Exception {
        long g = group(null, false);
        JsonNode projects = ok(POST, GIT + "/importer/project/" + g + "/" + DEMO_CONFIG, null);
        assertThat(projects.findValuesAsText("name")).containsExactly("Website", "Mobile app");
        long website = idOf("/flaw/project/root/fetch/data", g, "Website");
        JsonNode issues = ok(POST, "/flaw/issue/root/fetch/data", j("{'query':[{'field':'project','value':[" + website + "]}]}")).get("content");
        assertThat(issues.findValuesAsText("name")).containsExactlyInAnyOrder("Login page rejects valid passwords", "Add a dark theme");
        // Every imported issue carries the group that the import was run for.
        assertThat(issues.findValuesAsText("group")).containsOnly(String.valueOf(g));

        long empty = ok(POST, "/flaw/project/add", j("{'name':'E " + tag + "','group':" + g + "}")).get("id").asLong();
        // The issue import into a fresh project takes every issue of the config: 2 from Website
        // plus 1 from Mobile app gives 3.
        assertThat(ok(POST, GIT + "/importer/issue/" + empty + "/" + DEMO_CONFIG, null)).hasSize(3);
        // A config uid that does not exist gets 400 rather than an empty import.
        assertThat(call(POST, GIT + "/importer/issue/" + empty + "/unknown", null, "admin").status()).isEqualTo(400);
    }

    @Test
    void branchSyncLinksIssuesOnlyWhereTheirProjectHoldsTheBranchesConfig() throws Exception {
        long g = group(null, false);
        long withConfig = ok(POST, "/flaw/project/add", j("{'name':'A " + tag + "','group':" + g + "}")).get("id").asLong();
        long without = ok(POST, "/flaw/project/add", j("{'name':'B " + tag + "','group':" + g + "}")).get("id").asLong();
        // Only the first project is linked to config 1; the second gets no config.
        ok(POST, GIT + "/project/link/" + withConfig + "/" + DEMO_CONFIG, null);
        long linked = ok(POST, "/flaw/issue/add", j("{'name':'A1','group':" + g + ",'project':" + withConfig + "}")).get("id").asLong();
        long other = ok(POST, "/flaw/issue/add", j("{'name':'B1','group':" + g + ",'project':" + without + "}")).get("id").asLong();
        // An extra branch of config 1 whose name has no feature/<issue>_work form; nothing below
        // asserts on it.
        postStandIn("/vc/git_lab/branch", Map.of("name", "release/20261217103000123456789_notes", "gitConfig", 1));
        // The branch name carries the linked issue's id, and its id is the one expected in the
        // issue's gitBranch rows.
        long branch = postStandIn("/vc/git_lab/branch", Map.of("name", "feature/" + linked + "_work", "gitConfig", 1)).get("id").asLong();
        // The name has the same form for the other issue, but that issue's project has no config,
        // so no link may appear.
        postStandIn("/vc/git_lab/branch", Map.of("name", "feature/" + other + "_work", "gitConfig", 1));
        cron.addIssueToGitBranch();
        assertThat(branches(linked).findValuesAsText("gitBranch")).contains(String.valueOf(branch));
        assertThat(branches(other)).isEmpty();
    }

    /**
     * Returns the issue_to_git_branch rows whose issue field equals the given id.
     */
    private JsonNode branches(long issue) throws Exception {
        return ok(POST, "/flaw/issue_to_git_branch/root/fetch/data", j("{'query':[{'field':'issue','value':[" + issue + "]}]}")).get("content");
    }

    /**
     * Three chats from newChat are used by no other group. The busy group gets an issue today; the
     * quiet one gets none and must receive only the fixed "Neither opened nor closed" line.
     */
    @Test
    void dailyDigestTellsEachGroupChatWhatWasOpenedToday() throws Exception {
        long busy = newChat(), quiet = newChat(), moved = newChat();
        long g = group(busy, false);
        group(quiet, false);
        // The & in the name checks escaping: the message must carry &amp;.
        long issue = ok(POST, "/flaw/issue/add", j("{'name':'Today & " + tag + "','group':" + g + "}")).get("id").asLong();
        cron.dailyCheck();
        assertThat(chat(busy)).anyMatch(t -> t.startsWith("Issues which was opened today") && t.contains("Today &amp; " + tag));
        assertThat(chat(quiet)).containsExactly("Neither opened nor closed issues today!");

        // Moving the group to a new chat and renaming the issue before the second run shows that
        // the digest reads the group's current chat and the issue's current name.
        ok(PUT, "/flaw/group/edit", j("{'id':" + g + ",'name':'G " + tag + "','telegramId':" + moved + "}"));
        ok(PUT, "/flaw/issue/edit", j("{'id':" + issue + ",'name':'Renamed " + tag + "','group':" + g + "}"));
        cron.dailyCheck();
        assertThat(chat(moved)).as("the group's new chat, the issue's new name").anyMatch(t -> t.startsWith("Issues which was opened today") && t.contains("Renamed " + tag));
    }
}
