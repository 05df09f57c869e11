/*
 * Drives the issue endpoints over HTTP and checks their answers, reading IssueService directly
 * only where stored fields such as the deleted flag or the last status change are checked. Each
 * test first builds fresh groups through group(), which adds a group and loads the demo data into
 * it. taskFlow then maps that group's task flow and its status names to ids, so status ids can be
 * compared by name. Names carry the tag field, so text searches and list assertions match only
 * rows made here. The issue, inGroup and names helpers cover the repeated JSON building and
 * reading of the content array.
 */
package systems.solririx.flaw.issue;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.http.HttpMethod.DELETE;
import static org.springframework.http.HttpMethod.GET;
import static org.springframework.http.HttpMethod.POST;
import static org.springframework.http.HttpMethod.PUT;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import systems.solririx.flaw.FlawTest;
import systems.solririx.flaw.service.issue.IssueService;

/**
 * The issue jobs through their endpoints: issues, workflow, "my" lists, links, history, comments,
 * watchers, checklists and the shared search. Each test makes its own group, filled with the
 * Development demo data (statuses, flows).
 */
class IssueJobsTest extends FlawTest {
    /**
     * Appended to names so that /search/issue and /flaw/issue/similar match only issues this class
     * made, not other rows with like names.
     */
    private final String tag = "issues" + System.nanoTime();

    @Autowired
    private IssueService issues;

    @Test
    void issuesAreAddedEditedReadAndSoftDeleted() throws Exception {
        // flow is the id of the group's task flow; a is put on that flow, while b only gets a as
        // parent.
        long g = group(), flow = taskFlow(g).get("flow");
        long a = issue("{'name':'A " + tag + "','group':" + g + ",'issueFlow':" + flow + "}");
        long b = issue("{'name':'B " + tag + "','group':" + g + ",'parent':" + a + "}");

        // Making b its own parent is refused, and the error is reported under fields/parent.
        assertThat(call(PUT, "/flaw/issue/edit", j("{'id':" + b + ",'name':'B','group':" + g + ",'parent':" + b + "}"), "admin")
                .body().at("/fields/parent").isMissingNode()).isFalse();
        ok(PUT, "/flaw/issue/edit", j("{'id':" + a + ",'name':'A2 " + tag + "','group':" + g + ",'issueFlow':" + flow + "}"));
        // b's parent_value shows the parent's current name, A2, not the name a had when b was
        // made.
        assertThat(ok(GET, "/flaw/issue/byId/" + b, null).get("parent_value").asText()).isEqualTo("A2 " + tag);
        // call is used where a non-success status is expected; it hands back the status along with
        // the body.
        assertThat(call(GET, "/flaw/issue/byId/999999999", null, "admin").status()).isEqualTo(404);

        ok(DELETE, "/flaw/issue/delete/" + b, null);
        // The group's list no longer shows b, but the service still finds it below.
        assertThat(names(ok(POST, "/flaw/issue/root/fetch/data", inGroup(g)))).containsExactly("A2 " + tag);
        assertThat(issues.findByIdOrThrow(b).getDeleted()).as("kept, only marked deleted").isTrue();
    }

    @Test
    void openGroupListsIssuesWithoutPermission() throws Exception {
        long g = group();
        issue("{'name':'Open " + tag + "','group':" + g + "}");
        // With no login the list is refused with 401; alice is logged in but sees nothing while
        // the group is closed.
        assertThat(call(POST, "/flaw/issue/root/fetch/data", inGroup(g), null).status()).isEqualTo(401);
        assertThat(names(call(POST, "/flaw/issue/root/fetch/data", inGroup(g), "alice").body())).isEmpty();

        // Once the group is marked open, both an anonymous caller and alice can list its issues.
        ok(PUT, "/flaw/group/edit", j("{'id':" + g + ",'name':'G " + tag + "','open':true}"));
        assertThat(names(call(POST, "/flaw/issue/root/fetch/data", inGroup(g), null).body())).containsExactly("Open " + tag);
        assertThat(names(call(POST, "/flaw/issue/root/fetch/data", inGroup(g), "alice").body())).containsExactly("Open " + tag);
    }

    @Test
    void workflowFollowsTheStagesOfTheFlow() throws Exception {
        long g = group();
        Map<String, Long> flow = taskFlow(g);
        // The performer is the HR record of the calling account, found by adminHr.
        long id = issue("{'name':'W " + tag + "','group':" + g + ",'issueFlow':" + flow.get("flow") + ",'performer':" + adminHr() + "}");
        // A new issue sits on the flow's first stage, Created, so it can move forward but not
        // back.
        JsonNode start = ok(GET, "/flaw/issue/adjacent_status/" + id, null);
        assertThat(List.of(start.get("hasForward").asBoolean(), start.get("hasBack").asBoolean())).containsExactly(true, false);
        Answer refused = call(POST, "/flaw/issue/demote/" + id, null, "admin");
        assertThat(List.of(refused.status(), refused.body().get("target").asText())).containsExactly(422, "flow_is_on_the_start");

        // Each promote moves one stage: Created to In progress, then to Done.
        assertThat(ok(POST, "/flaw/issue/promote/" + id, null).at("/issueForm/status").asLong()).isEqualTo(flow.get("In progress"));
        JsonNode done = ok(POST, "/flaw/issue/promote/" + id, null);
        assertThat(done.at("/issueForm/status").asLong()).isEqualTo(flow.get("Done"));
        // Reaching Done sets finishedOn and leaves no forward stage, so a third promote is refused
        // with 422 and a demote clears finishedOn again.
        assertThat(done.at("/issueForm/finishedOn").isNull()).isFalse();
        assertThat(done.get("hasForward").asBoolean()).isFalse();
        assertThat(call(POST, "/flaw/issue/promote/" + id, null, "admin").status()).isEqualTo(422);
        assertThat(ok(POST, "/flaw/issue/demote/" + id, null).at("/issueForm/finishedOn").isNull()).isTrue();

        // close/{id} with no body moves the issue to Done. The body form below sets the given
        // status, here In progress, drops the performer, still sets finishedOn and stores the
        // comment text as the issue's first comment.
        assertThat(ok(POST, "/flaw/issue/close/" + id, null).get("status").asLong()).isEqualTo(flow.get("Done"));
        JsonNode closed = ok(POST, "/flaw/issue/close", j("{'id':" + id + ",'status':" + flow.get("In progress")
                + ",'removePerformer':true,'comment':'closed " + tag + "'}"));
        assertThat(closed.get("status").asLong()).isEqualTo(flow.get("In progress"));
        assertThat(closed.get("performer").isNull()).isTrue();
        assertThat(closed.get("finishedOn").isNull()).isFalse();
        assertThat(ok(GET, "/flaw/comment/issue/" + id, null).at("/content/0/text").asText()).isEqualTo("closed " + tag);
    }

    @Test
    void myListsHoldTheCallersIssues() throws Exception {
        // me is the calling account's HR id and is used as both performer and tester.
        long g = group(), me = adminHr();
        long project = ok(POST, "/flaw/project/add", j("{'name':'P " + tag + "','group':" + g + "}")).get("id").asLong();
        // Mine has the caller as performer and tester and is marked for tests in the project, so
        // it shows in assigned, testing, for_testing and achieve_tests.
        issue("{'name':'Mine','group':" + g + ",'performer':" + me + ",'tester':" + me + ",'project':" + project + ",'forAchieveTests':true}");
        long done = issue("{'name':'Done','group':" + g + "}");
        // Closing Done makes it the only issue in last_finished.
        ok(POST, "/flaw/issue/close/" + done, null);
        for (String list : List.of("assigned", "testing", "for_testing")) {
            assertThat(names(ok(POST, "/flaw/issue/" + list, inGroup(g)))).as(list).containsExactly("Mine");
        }
        // created and new both list the two issues the caller made in the group, closed one
        // included.
        for (String list : List.of("created", "new")) {
            assertThat(names(ok(POST, "/flaw/issue/" + list, inGroup(g)))).as(list).containsExactlyInAnyOrder("Mine", "Done");
        }
        assertThat(names(ok(POST, "/flaw/issue/last_finished", inGroup(g)))).containsExactly("Done");
        // achieve_tests is filtered by the project given as a query parameter.
        assertThat(names(ok(GET, "/flaw/issue/achieve_tests?project=" + project, null))).containsExactly("Mine");
    }

    @Test
    void similarIssuesPathsAndMoves() throws Exception {
        // The other group also gets the demo data, so it has its own task flow for the moved issue
        // to take.
        long g = group(), other = group("Other " + tag);
        long epic = ok(POST, "/flaw/epic/add", j("{'name':'E " + tag + "','group':" + g + "}")).get("id").asLong();
        long parent = issue("{'name':'fix login " + tag + "','group':" + g + "}");
        long id = issue("{'name':'Child','group':" + g + ",'epic':" + epic + ",'parent':" + parent + ",'issueFlow':" + taskFlow(g).get("flow") + "}");

        // Only the parent's name holds the tag, so it is the one issue returned; Child is not.
        assertThat(names(ok(POST, "/flaw/issue/similar", j("{'searchText':'the " + tag + "','limit':5,'group':" + g + "}"))))
                .containsExactly("fix login " + tag);
        // Child's path runs group, epic, parent, in that order, and does not include Child itself.
        assertThat(ok(GET, "/flaw/issue/path/" + id, null).findValuesAsText("name"))
                .containsExactly("G " + tag, "E " + tag, "fix login " + tag);
        assertThat(ok(GET, "/flaw/issue/path/" + epic + "/epic", null).findValuesAsText("name")).containsExactly("G " + tag);

        // Moving to the other group also swaps issueFlow to that group's task flow; repeating the
        // same move is refused with group_already_assign.
        JsonNode moved = ok(POST, "/flaw/issue/move/" + id + "/" + other + "?condition=1", null);
        assertThat(moved.get("group").asLong()).isEqualTo(other);
        assertThat(moved.get("issueFlow").asLong()).isEqualTo(taskFlow(other).get("flow"));
        assertThat(call(POST, "/flaw/issue/move/" + id + "/" + other + "?condition=1", null, "admin").body().get("message").asText())
                .isEqualTo("global.exceptions.group_already_assign");
    }

    @Test
    void issueLinksAndBranchLinks() throws Exception {
        long g = group();
        long a = issue("{'name':'a','group':" + g + "}"), b = issue("{'name':'b','group':" + g + "}"), c = issue("{'name':'c','group':" + g + "}");
        // Takes the first link type listed for the group, which the demo data supplies.
        long type = ok(POST, "/flaw/issue_link_type/root/fetch/data", inGroup(g)).at("/content/0/id").asLong();
        for (long linked : new long[]{b, c}) {
            ok(POST, "/flaw/issue_to_issue_link/add", j("{'linkType':" + type + ",'parent':" + a + ",'linked':" + linked + "}"));
        }
        assertThat(ok(GET, "/flaw/issue_to_issue_link/by_parent/" + a, null).findValuesAsText("linked_value")).containsExactlyInAnyOrder("b", "c");
        // Linking an issue to itself is refused, with the error under fields/linkType.
        assertThat(call(POST, "/flaw/issue_to_issue_link/add", j("{'linkType':" + type + ",'parent':" + a + ",'linked':" + a + "}"), "admin")
                .body().at("/fields/linkType").isMissingNode()).isFalse();

        // A branch id drawn from the clock and kept below 10^9, so repeated runs rarely share it.
        long branch = System.nanoTime() % 1_000_000_000L;
        long first = ok(POST, "/flaw/issue_to_git_branch/add", j("{'issue':" + a + ",'gitBranch':" + branch + "}")).get("id").asLong();
        ok(POST, "/flaw/issue_to_git_branch/add", j("{'issue':" + b + ",'gitBranch':" + branch + "}"));
        // A third issue on the same branch is refused, so two links per branch pass here.
        assertThat(call(POST, "/flaw/issue_to_git_branch/add", j("{'issue':" + c + ",'gitBranch':" + branch + "}"), "admin")
                .body().get("message").asText()).isEqualTo("global.exception.link_limit_exceeded");
        // Moving the first link from a to c passes, because the branch still has two links
        // afterwards.
        ok(PUT, "/flaw/issue_to_git_branch/edit", j("{'id':" + first + ",'issue':" + c + ",'gitBranch':" + branch + "}"));
    }

    @Test
    void historyKeepsEditsAndStatusChanges() throws Exception {
        long g = group();
        Map<String, Long> f = taskFlow(g);
        long id = issue("{'name':'Before " + tag + "','group':" + g + ",'issueFlow':" + f.get("flow") + "}");
        // Taken right after creation, while the issue is on Created.
        Date statusSet = issues.findByIdOrThrow(id).getLastStatusChange();
        // The edit sends status Created, which the issue already has; only the name changes, so
        // lastStatusChange must stay put.
        ok(PUT, "/flaw/issue/edit", j("{'id':" + id + ",'name':'After','group':" + g + ",'issueFlow':" + f.get("flow")
                + ",'status':" + f.get("Created") + "}"));
        assertThat(issues.findByIdOrThrow(id).getLastStatusChange()).as("the status is unchanged").isEqualTo(statusSet);
        // Moves the issue to In progress, which adds a row to the flow history.
        ok(POST, "/flaw/issue/promote/" + id, null);

        JsonNode rows = ok(GET, "/flaw/issue_history/issue/" + id, null).get("content");
        // The name edit is kept as a changed row with both the old name and the new one.
        assertThat(rows).anySatisfy(row -> assertThat(List.of(row.get("field").asText(), row.get("action").asText(),
                row.get("from").asText(), row.get("to").asText()))
                .containsExactly("issueform.name", "action.changed", "Before " + tag, "After"));
        // content/0 is the newest row across all issues, so it belongs to this issue's latest
        // change.
        assertThat(ok(GET, "/flaw/issue_history/list", null).at("/content/0/issue").asLong()).as("the newest row").isEqualTo(id);
        // alice may not read the global history list.
        assertThat(call(GET, "/flaw/issue_history/list", null, "alice").status()).isEqualTo(403);

        // The flow history takes the issue id as a query parameter with an empty body; it holds
        // one row ending in Created and one ending in In progress.
        JsonNode flow = ok(POST, "/flaw/issue_flow_history/root/fetch/data?id=" + id, j("{}"));
        assertThat(flow.get("content").findValuesAsText("to_value")).containsExactlyInAnyOrder("In progress", "Created");
    }

    @Test
    void commentsAndMentions() throws Exception {
        // alice's HR id, found through the people search by name.
        long g = group(), alice = ok(GET, "/search/hr?value=Alice", null).at("/0/id").asLong();
        long id = issue("{'name':'C " + tag + "','group':" + g + "}");
        // A mention is written as @ followed by the person's HR id.
        long comment = ok(POST, "/flaw/comment/add", j("{'text':'look @" + alice + " " + tag + "','issue':" + id + "}")).get("id").asLong();
        ok(PUT, "/flaw/comment/edit", j("{'id':" + comment + ",'text':'see @" + alice + " " + tag + "','issue':" + id + "}"));
        ok(POST, "/flaw/comment/add", j("{'text':'second','issue':" + id + "}"));

        // The edit replaced the first text, so only the edited text and the second comment remain.
        assertThat(ok(GET, "/flaw/comment/issue/" + id, null).get("content").findValuesAsText("text"))
                .containsExactlyInAnyOrder("second", "see @" + alice + " " + tag);
        // With limit=1 one row comes back, while totalElements still counts both comments.
        JsonNode paged = ok(GET, "/flaw/comment/issue/" + id + "?limit=1&page=1", null);
        assertThat(List.of(paged.get("content").size(), paged.get("totalElements").asInt())).containsExactly(1, 2);
        // alice, the one mentioned, finds the edited comment in her tagged list.
        assertThat(call(GET, "/flaw/comment/my_tagged?limit=100", null, "alice").body().get("content").findValuesAsText("text"))
                .contains("see @" + alice + " " + tag);
        // The mention is also written to the issue history under commentform.mention.
        assertThat(ok(GET, "/flaw/issue_history/issue/" + id, null).get("content").findValuesAsText("field")).contains("commentform.mention");
        ok(DELETE, "/flaw/comment/delete/" + comment, null);
        assertThat(ok(GET, "/flaw/comment/issue/" + id, null).get("totalElements").asInt()).isEqualTo(1);
    }

    @Test
    void watchersChecklistsAndTestResults() throws Exception {
        long g = group();
        long project = ok(POST, "/flaw/project/add", j("{'name':'P " + tag + "','group':" + g + "}")).get("id").asLong();
        // Both issues are marked for tests in the project, so the checklist below covers them.
        long a = issue("{'name':'ta','group':" + g + ",'project':" + project + ",'forAchieveTests':true}");
        long b = issue("{'name':'tb','group':" + g + ",'project':" + project + ",'forAchieveTests':true}");
        for (String login : List.of("alice", "bob")) {
            // at returns a JsonNode, and joining it into the string writes its number text as the
            // HR id.
            ok(POST, "/flaw/viewer/add", j("{'issue':" + a + ",'hr':" + ok(GET, "/search/hr?value=" + login, null).at("/0/id") + "}"));
        }
        // Both viewers are listed for a.
        assertThat(ok(POST, "/flaw/viewer/root/fetch/data", j("{'query':[{'field':'issue','value':[" + a + "]}]}"))
                .get("totalElements").asInt()).isEqualTo(2);

        // Adding a checklist for the project produces one test result for each of a and b.
        long checklist = ok(POST, "/flaw/checklist/add", j("{'project':" + project + "}")).get("id").asLong();
        JsonNode results = ok(GET, "/flaw/test_result/" + checklist, null);
        assertThat(results.get("content").findValuesAsText("issue")).containsExactlyInAnyOrder(String.valueOf(a), String.valueOf(b));
        long status = ok(POST, "/flaw/test_status/add", j("{'name':'Passed " + tag + "'}")).get("id").asLong();
        long result = results.at("/content/0/id").asLong();
        // Gives the first result the new status, copying its issue id from the result node.
        ok(PUT, "/flaw/test_result/edit", j("{'id':" + result + ",'issue':" + results.at("/content/0/issue") + ",'checklist':" + checklist + ",'testStatus':" + status + "}"));
        assertThat(ok(GET, "/flaw/test_result/" + checklist, null).get("content").findValuesAsText("testStatus")).contains(String.valueOf(status));
        // The test status is found by the tag part of its name.
        assertThat(ok(GET, "/search/test_status?value=" + tag, null).findValuesAsText("value")).containsExactly("Passed " + tag);
    }

    @Test
    void searchFindsByPartOfTheNameAndTheFormsDescribeThemselves() throws Exception {
        long g = group();
        long id = issue("{'name':'S " + tag + "','group':" + g + "}");
        // The search matches part of the name within the group passed as context.
        assertThat(ok(GET, "/search/issue?value=" + tag + "&context=" + g, null).findValuesAsText("id")).containsExactly(String.valueOf(id));
        // The form answer holds the issue's values under value and the field descriptions under
        // fields.
        JsonNode form = ok(GET, "/flaw/issue/root/fetch/form?id=" + id, null);
        assertThat(form.at("/value/name").asText()).isEqualTo("S " + tag);
        assertThat(form.get("fields").findValuesAsText("name")).contains("name", "status", "performer");
        assertThat(ok(GET, "/flaw/issue/root/fetch/list", null).get("fields").findValuesAsText("name")).contains("name", "project");
    }

    /**
     * Every call makes a new group with the same name "G " + tag, which the path assertion
     * expects.
     */
    private long group() throws Exception {
        return group("G " + tag);
    }

    /**
     * A group of its own with the Development demo data.
     */
    private long group(String name) throws Exception {
        long id = ok(POST, "/flaw/group/add", j("{'name':'" + name + "'}")).get("id").asLong();
        // Loads the demo data that taskFlow and the link-type lookup rely on.
        ok(POST, "/flaw/group/demo/upload/" + id + "/1/1", null);
        return id;
    }

    /**
     * The id of the group's "Task flow" (Created, In progress, Done) under "flow" and its status ids by name.
     */
    private Map<String, Long> taskFlow(long group) throws Exception {
        // Filters by group and name and takes the first match, so this needs the demo data loaded
        // into the group.
        JsonNode flow = ok(POST, "/flaw/issue_flow/root/fetch/data", j("{'query':[{'field':'group','value':[" + group + "]},"
                + "{'field':'name','value':'Task flow'}]}")).at("/content/0");
        Map<String, Long> ids = new HashMap<>();
        ids.put("flow", flow.get("id").asLong());
        // Keys the status ids by stage status name (Created, In progress, Done), next to the
        // "flow" key.
        flow.get("stages").forEach(stage -> ids.put(stage.at("/currentStatus/name").asText(), stage.at("/currentStatus/id").asLong()));
        return ids;
    }

    private long adminHr() throws Exception {
        // Creates a throwaway issue in a fresh group and reads its creator, the HR id of the
        // account ok calls as; each call adds another group and issue.
        return ok(GET, "/flaw/issue/byId/" + issue("{'name':'me','group':" + group() + "}"), null).get("creator").asLong();
    }

    private long issue(String json) throws Exception {
        // Answers the new issue's id.
        return ok(POST, "/flaw/issue/add", j(json)).get("id").asLong();
    }

    private static JsonNode inGroup(long group) throws Exception {
        // Builds a query body that limits a list to one group.
        return j("{'query':[{'field':'group','value':[" + group + "]}]}");
    }

    private static List<String> names(JsonNode page) {
        List<String> names = new ArrayList<>();
        // Reads the name of each row in the page's content array, in the order the server gives.
        page.get("content").forEach(row -> names.add(row.get("name").asText()));
        return names;
    }
}
