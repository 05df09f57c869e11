/*
 * Runs projects, epics, stories and sprints through the flaw HTTP API and checks how they move
 * along their flows. Each test makes its own group and three statuses (first, middle, last),
 * builds stages that link each status to its neighbours through prevStatus, currentStatus and
 * nexStatus, wraps the stages in a flow, and adds items on that flow. Items are then moved with
 * promote and demote, and flags reads the hasForward/hasBack pair. The tests also check error
 * bodies and the link rows fetched through root/fetch/data. Names carry tag, and the assertions
 * compare against those tagged names.
 */
package systems.solririx.flaw.structure;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.http.HttpMethod.DELETE;
import static org.springframework.http.HttpMethod.GET;
import static org.springframework.http.HttpMethod.POST;
import static org.springframework.http.HttpMethod.PUT;

import java.util.ArrayList;
import java.util.List;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import systems.solririx.flaw.service.sprint.SprintService;

/**
 * Projects, epics, stories and sprints with their flows and stages, moved along them by promote,
 * demote and adjacent_status, and the rows that link them.
 */
class WorkFlowsTest extends StructureTestSupport {
    /**
     * Reads finishedOn straight from the service, because the HTTP answers in this test are not
     * used for it.
     */
    @Autowired
    private SprintService sprints;

    @Test
    void projectMovesAlongTheStagesOfItsFlow() throws Exception {
        long g = group();
        // s holds at least three status ids: s[0] is the first stage, s[1] the middle and s[2] the
        // last.
        long[] s = statuses("project_status", g);
        // Stage 0 has no prevStatus and stage 2 has no nexStatus, so an item can only go forward
        // from the first stage and only back from the last. Every flags assertion depends on this.
        long[] stage = {
                add("project_flow_stage", "{'position':0,'currentStatus':{'id':" + s[0] + "},'nexStatus':{'id':" + s[1] + "}}"),
                add("project_flow_stage", "{'position':1,'prevStatus':{'id':" + s[0] + "},'currentStatus':{'id':" + s[1]
                        + "},'nexStatus':{'id':" + s[2] + "}}"),
                add("project_flow_stage", "{'position':2,'prevStatus':{'id':" + s[1] + "},'currentStatus':{'id':" + s[2] + "}}")};
        long flow = add("project_flow", "{'name':'PF " + tag + "','group':" + g + ",'stages':[{'id':" + stage[0] + "},{'id':"
                + stage[1] + "},{'id':" + stage[2] + "}]}");
        // p starts at the first status and done at the last, so the two ends of the flow are
        // checked separately.
        long p = add("project", "{'name':'P " + tag + "','group':" + g + ",'projectFlow':" + flow + ",'status':" + s[0] + "}");
        long done = add("project", "{'name':'Q " + tag + "','group':" + g + ",'projectFlow':" + flow + ",'status':" + s[2] + "}");

        // Only done has the freshly made status s[2], so the count is 1.
        assertThat(ok(GET, "/flaw/project/groupable/count/project_status/" + s[2] + "/status", null).get("count").asInt()).isEqualTo(1);

        // At s[0] there is a next stage but no previous one, which gives [true, false].
        assertThat(flags("project/adjacent_status", p)).containsExactly(true, false);
        assertThat(ok(POST, "/flaw/project/promote/" + p, null).at("/value/status").asLong()).isEqualTo(s[1]);
        // flags POSTs to promote, so this call moves p again from s[1] to s[2]; at the last stage
        // the answer is [false, true].
        assertThat(flags("project/promote", p)).containsExactly(false, true);
        // A promote from the last stage is refused, and the error body's target gives the reason
        // key.
        assertThat(call(POST, "/flaw/project/promote/" + p, null, "admin").body().get("target").asText()).isEqualTo("flow_is_finished");
        assertThat(ok(POST, "/flaw/project/demote/" + p, null).at("/value/status").asLong()).isEqualTo(s[1]);
        assertThat(flags("project/adjacent_status", done)).containsExactly(false, true);

        // Each move leaves a history row read as "from > to". The expected rows are the promote,
        // the promote inside flags and the demote; the refused promote adds no row.
        List<String> history = new ArrayList<>();
        ok(POST, "/flaw/project_history/root/fetch/data", j("{'query':[{'field':'project','value':[" + p + "]}]}")).get("content")
                .forEach(row -> history.add(row.get("from_value").asText() + " > " + row.get("to_value").asText()));
        assertThat(history).containsExactlyInAnyOrder("S0 " + tag + " > S1 " + tag, "S1 " + tag + " > S2 " + tag,
                "S2 " + tag + " > S1 " + tag);
    }

    @Test
    void epicsAndStoriesMoveAlongTheirFlowsAndAreLinked() throws Exception {
        long g = group();
        long[] es = statuses("epic_status", g);
        // Here the stage list from stages(es) goes inline, while the project test adds the stages
        // first and links them by id.
        long epicFlow = add("epic_flow", "{'name':'EF " + tag + "','group':" + g + ",'stages':" + stages(es) + "}");
        long e1 = add("epic", "{'name':'E1 " + tag + "','group':" + g + ",'epicFlow':" + epicFlow + ",'status':" + es[0] + "}");
        long e2 = add("epic", "{'name':'E2 " + tag + "','group':" + g + ",'epicFlow':" + epicFlow + ",'status':" + es[2] + "}");
        assertThat(ok(POST, "/flaw/epic/promote/" + e1, null).at("/value/status").asLong()).isEqualTo(es[1]);
        // Posting to demote moves e1 back from es[1] to es[0], so the answer is [true, false].
        assertThat(flags("epic/demote", e1)).containsExactly(true, false);
        // A second demote from the first stage is refused with 400.
        assertThat(call(POST, "/flaw/epic/demote/" + e1, null, "admin").status()).isEqualTo(400);
        assertThat(flags("epic/adjacent_status", e2)).containsExactly(false, true);

        long[] ss = statuses("story_status", g);
        long storyFlow = add("story_flow", "{'name':'SF " + tag + "','group':" + g + ",'stages':" + stages(ss) + "}");
        long p = add("project", "{'name':'P " + tag + "','group':" + g + "}");
        // Shared fields: both stories start at ss[0] with e1 as their epic.
        String story = "'group':" + g + ",'epic':" + e1 + ",'storyFlow':" + storyFlow + ",'status':" + ss[0];
        long s1 = add("story", "{'name':'S1 " + tag + "','project':" + p + "," + story + "}");
        long s2 = add("story", "{'name':'S2 " + tag + "','project':" + p + "," + story + "}");
        // A project id of 0 fails validation, and fields.project carries the message key.
        assertThat(call(POST, "/flaw/story/add", j("{'name':'S0 " + tag + "','project':0," + story + "}"), "admin").body()
                .at("/fields/project").asText()).isEqualTo("global.validation.number_is_zero");

        // The link rows stay separate from the epic field on the story. That is why s2, whose epic
        // field is e1, is linked to e2 below.
        add("epic_to_project", "{'epic':" + e1 + ",'project':" + p + "}");
        add("epic_to_project", "{'epic':" + e2 + ",'project':" + p + "}");
        add("story_to_epic", "{'story':" + s1 + ",'epic':" + e1 + "}");
        add("story_to_epic", "{'story':" + s2 + ",'epic':" + e2 + "}");
        long linkType = add("epic_link_type", "{'name':'L " + tag + "','group':" + g + "}");
        add("linked_epic", "{'parent':" + e1 + ",'target':" + e2 + ",'epicLinkType':" + linkType + "}");
        // rows returns link rows filtered on one field, and each row names its other end in a
        // *_value column.
        assertThat(values(rows("epic_to_project", "project", p), "epic_value")).containsExactlyInAnyOrder("E1 " + tag, "E2 " + tag);
        assertThat(values(rows("story_to_epic", "epic", e2), "story_value")).containsExactly("S2 " + tag);
        assertThat(values(rows("linked_epic", "parent", e1), "target_value")).containsExactly("E2 " + tag);
    }

    @Test
    void sprintMovesAlongItsFlowAndKeepsItsEdits() throws Exception {
        long g = group();
        long[] s = statuses("sprint_status", g);
        List<String> byId = new ArrayList<>();
        // Each stage object from stages(s) is added as its own sprint_flow_stage row. byId
        // collects {'id':n} references, and List.toString renders them as a JSON-like array, e.g.
        // [{'id':5}, {'id':6}, {'id':7}].
        for (JsonNode stage : j(stages(s))) {
            byId.add("{'id':" + add("sprint_flow_stage", stage.toString()) + "}");
        }
        // The add and the edit both send flowJson, so the edit resends the same stage references.
        String flowJson = "'name':'SpF " + tag + "','group':" + g + ",'stages':" + byId;
        long flow = add("sprint_flow", "{" + flowJson + "}");
        ok(PUT, "/flaw/sprint_flow/edit", j("{'id':" + flow + "," + flowJson + "}"));
        List<String> stages = new ArrayList<>();
        // Each stage becomes "position current next". The last stage has no nexStatus, so at()
        // gives a missing node whose asText() is "", which leaves a trailing space: "2 S2 <tag> ".
        ok(GET, "/flaw/sprint_flow/root/fetch/form?id=" + flow, null).at("/value/stages").forEach(stage -> stages.add(
                stage.get("position") + " " + stage.at("/currentStatus/name").asText() + " " + stage.at("/nexStatus/name").asText()));
        assertThat(stages).containsExactlyInAnyOrder("0 S0 " + tag + " S1 " + tag, "1 S1 " + tag + " S2 " + tag, "2 S2 " + tag + " ");
        // A stage id that does not exist makes the add answer 404.
        assertThat(call(POST, "/flaw/sprint_flow/add", j("{'name':'X','group':" + g + ",'stages':[{'id':999999999}]}"), "admin")
                .status()).isEqualTo(404);
        assertThat(values(inGroup("sprint_flow", g).get("content"), "name")).containsExactly("SpF " + tag);
        assertThat(ok(GET, "/flaw/sprint_flow/groupable/count/group/" + g + "/group", null).get("count").asInt()).isEqualTo(1);

        long p = add("project", "{'name':'P " + tag + "','group':" + g + "}");
        long v = add("project_version", "{'name':'V " + tag + "','group':" + g + "}");
        String sprint = "'group':" + g + ",'project':" + p + ",'projectVersion':" + v + ",'sprintFlow':" + flow;
        // a is added without a status, and the later promote expects s[1], so the add has to place
        // a at the first stage.
        long a = add("sprint", "{'description':'A " + tag + "'," + sprint + "}");
        long b = add("sprint", "{'description':'B " + tag + "'," + sprint + ",'status':" + s[2] + "}");
        // A sprint added straight into the last stage is expected to get finishedOn right away.
        assertThat(sprints.findByIdOrThrow(b).getFinishedOn()).as("added in the last stage").isNotNull();
        // Leaving out project fails with value_is_empty on that field.
        assertThat(call(POST, "/flaw/sprint/add", j("{'description':'C','group':" + g + ",'projectVersion':" + v + "}"), "admin")
                .body().at("/fields/project").asText()).isEqualTo("global.validation.value_is_empty");

        assertThat(ok(POST, "/flaw/sprint/promote/" + a, null).at("/value/status").asLong()).isEqualTo(s[1]);
        assertThat(sprint(a).get("status").asLong()).as("kept after the edit").isEqualTo(s[1]);
        // The edit resends status s[2] together with the new description, so b stays in the last
        // stage.
        ok(PUT, "/flaw/sprint/edit", j("{'id':" + b + ",'description':'B2 " + tag + "'," + sprint + ",'status':" + s[2] + "}"));
        assertThat(sprint(b).get("description").asText()).isEqualTo("B2 " + tag);
        // adjacent_status is read with GET and does not move b.
        assertThat(flags("sprint/adjacent_status", b)).containsExactly(false, true);
        ok(DELETE, "/flaw/sprint/delete/" + b, null);
        // After b is deleted, the group lists only A.
        assertThat(values(inGroup("sprint", g).get("content"), "description")).containsExactly("A " + tag);

        long one = add("issue", "{'name':'one " + tag + "','group':" + g + ",'sprint':" + a + "}");
        add("issue", "{'name':'two " + tag + "','group':" + g + ",'sprint':" + a + "}");
        assertThat(values(ok(GET, "/flaw/sprint/issues/" + a, null), "name")).containsExactlyInAnyOrder("one " + tag, "two " + tag);
        // Closing one of the two issues should give a progress of total 2 and finished 1.
        ok(POST, "/flaw/issue/close/" + one, null);
        JsonNode progress = ok(GET, "/flaw/sprint/progress/" + a, null);
        assertThat(List.of(progress.get("total").asInt(), progress.get("finished").asInt())).containsExactly(2, 1);
    }

    /** hasForward and hasBack of a workflow answer. */
    private List<Boolean> flags(String path, long id) throws Exception {
        // Paths ending in adjacent_status are read-only GETs. promote and demote are POSTs that
        // move the item before answering, so calling flags with them changes its status.
        JsonNode answer = ok(path.endsWith("adjacent_status") ? GET : POST, "/flaw/" + path + "/" + id, null);
        // The order is [hasForward, hasBack], and the containsExactly checks rely on it.
        return List.of(answer.get("hasForward").asBoolean(), answer.get("hasBack").asBoolean());
    }

    private JsonNode rows(String type, String field, long id) throws Exception {
        // Builds a query with one field equal to one id and returns the content array of matching
        // rows.
        return ok(POST, "/flaw/" + type + "/root/fetch/data", j("{'query':[{'field':'" + field + "','value':[" + id + "]}]}")).get("content");
    }

    private JsonNode sprint(long id) throws Exception {
        // Returns the value node of the sprint's form, i.e. its stored fields after any edits.
        return ok(GET, "/flaw/sprint/root/fetch/form?id=" + id, null).get("value");
    }
}
