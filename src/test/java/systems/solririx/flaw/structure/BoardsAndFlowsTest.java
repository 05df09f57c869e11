/*
 * Checks that an issue flow's stages drive the boards of its group and that board data lists
 * issues by status. It also checks that a demo upload gives each group type its expected number of
 * boards. Groups and statuses come from the StructureTestSupport helpers. boardStatuses and
 * columns turn board JSON into lists of status ids in array order, so the assertions can compare
 * column order exactly.
 */
package systems.solririx.flaw.structure;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.http.HttpMethod.GET;
import static org.springframework.http.HttpMethod.POST;
import static org.springframework.http.HttpMethod.PUT;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.jupiter.api.Test;

/**
 * Issue flows and the boards they make, board data, the group's default flow and the demo data of
 * each group type.
 */
class BoardsAndFlowsTest extends StructureTestSupport {

    /**
     * Creating the flow makes one board with columns s0, s1, s2. board/create adds a second board,
     * so the later edit must change both.
     */
    @Test
    void issueFlowMakesABoardThatFollowsItsStages() throws Exception {
        long g = group();
        long[] s = statuses("issue_status", g);
        long flow = add("issue_flow", "{'name':'F " + tag + "','group':" + g + ",'stages':" + stages(s) + "}");
        assertThat(boardStatuses(g)).containsExactly(List.of(s[0], s[1], s[2]));
        List<String> shown = new ArrayList<>();
        ok(GET, "/flaw/issue_flow/root/fetch/form?id=" + flow, null).at("/value/stages")
                .forEach(stage -> shown.add(stage.at("/currentStatus/name").asText()));
        assertThat(shown).containsExactlyInAnyOrder("S0 " + tag, "S1 " + tag, "S2 " + tag);

        assertThat(ok(GET, "/flaw/issue_flow/board/create/" + flow, null).asBoolean()).isTrue();
        // The edit keeps only the stages on s0 and s1.
        ok(PUT, "/flaw/issue_flow/edit", j("{'id':" + flow + ",'name':'F " + tag + "','group':" + g + ",'stages':"
                + "[{'position':0,'currentStatus':{'id':" + s[0] + "},'nexStatus':{'id':" + s[1] + "}},"
                + "{'position':1,'prevStatus':{'id':" + s[0] + "},'currentStatus':{'id':" + s[1] + "}}]}"));
        // Both boards drop s2 after the edit.
        assertThat(boardStatuses(g)).as("both boards drop the status left out").containsExactly(List.of(s[0], s[1]), List.of(s[0], s[1]));

        // update_stages replaces the whole stage list: one stage on s2 at position 0 is all that
        // remains.
        JsonNode replaced = ok(PUT, "/flaw/issue_flow/update_stages/" + flow,
                j("[{'position':0,'currentStatus':{'id':" + s[2] + "}}]"));
        assertThat(values(replaced, "position")).containsExactly("0");
        assertThat(ok(GET, "/flaw/issue_flow/root/fetch/form?id=" + flow, null).at("/value/stages/0/currentStatus/id").asLong())
                .isEqualTo(s[2]);
        // A stage can be added outside a flow, and its form resolves the status name.
        long stage = add("issue_flow_stage", "{'position':5,'currentStatus':{'id':" + s[0] + "}}");
        assertThat(ok(GET, "/flaw/issue_flow_stage/root/fetch/form?id=" + stage, null).at("/value/currentStatus/name").asText())
                .isEqualTo("S0 " + tag);

        // Before defaultIssueFlow is set, group/flaw returns an empty body; afterwards it returns
        // the flow.
        assertThat(ok(GET, "/flaw/group/flaw/" + g, null).isEmpty()).isTrue();
        ok(PUT, "/flaw/group/edit", j("{'id':" + g + ",'name':'G " + tag + "','defaultIssueFlow':" + flow + "}"));
        assertThat(ok(GET, "/flaw/group/flaw/" + g, null).get("name").asText()).isEqualTo("F " + tag);
    }

    @Test
    void boardShowsTheIssuesOfOneStatus() throws Exception {
        long g = group();
        long[] s = statuses("issue_status", g);
        long flow = add("issue_flow", "{'name':'B " + tag + "','group':" + g + ",'stages':" + stages(s) + "}");
        // The board that the flow made is the group's first board.
        long board = inGroup("board", g).at("/content/0/id").asLong();
        for (String name : List.of("one", "two")) {
            add("issue", "{'name':'" + name + " " + tag + "','group':" + g + ",'issueFlow':" + flow + "}");
        }

        JsonNode first = ok(GET, "/flaw/board/data/" + board + "/status/" + s[0], null);
        assertThat(values(first.get("content"), "name")).containsExactlyInAnyOrder("one " + tag, "two " + tag);
        // The page size is 25 even with two rows. s1 has no issues, because new issues start in
        // the flow's first stage.
        assertThat(first.get("size").asInt()).isEqualTo(25);
        assertThat(ok(GET, "/flaw/board/data/" + board + "/status/" + s[1], null).get("totalElements").asInt()).isZero();
        assertThat(values(ok(GET, "/flaw/board/all", null).get("content"), "id")).contains(String.valueOf(board));

        // The statuses are sent in reverse order (order 1, then 0), and the read-back returns them
        // sorted as s0, s1. The edit must keep that order.
        long own = add("board", "{'name':'Own " + tag + "','color':'#111111','flow':" + flow + ",'group':" + g
                + ",'statuses':[{'order':1,'model':{'id':" + s[1] + "}},{'order':0,'model':{'id':" + s[0] + "}}]}");
        ObjectNode read = (ObjectNode) ok(GET, "/flaw/board/id/" + own, null);
        assertThat(columns(read)).containsExactly(s[0], s[1]);
        ok(PUT, "/flaw/board/edit", read.put("name", "Renamed " + tag));
        assertThat(columns(ok(GET, "/flaw/board/id/" + own, null))).as("edited").containsExactly(s[0], s[1]);
    }

    @Test
    void demoDataFillsAGroupOfEachType() throws Exception {
        Map<String, Long> types = new HashMap<>();
        // putIfAbsent keeps the first id when two type names differ only in case.
        ok(POST, "/flaw/group_type/root/fetch/data", j("{'limit':100}")).get("content")
                .forEach(t -> types.putIfAbsent(t.get("name").asText().toLowerCase(), t.get("id").asLong()));
        // Expected board count per group type; "empty" is the only type expected to have no
        // statuses.
        Map<String, Integer> boards = Map.of("development", 3, "hr", 0, "document flow", 4, "support", 1, "empty", 0);
        for (var type : boards.entrySet()) {
            long g = group();
            ok(POST, "/flaw/group/demo/upload/" + g + "/1/" + types.get(type.getKey()), null);
            int statuses = inGroup("issue_status", g).get("totalElements").asInt();
            assertThat(statuses > 0).as(type.getKey()).isEqualTo(!type.getKey().equals("empty"));
            assertThat(inGroup("board", g).get("totalElements").asInt()).as(type.getKey()).isEqualTo(type.getValue());
            assertThat(inGroup("work_type", g).get("totalElements").asInt()).as(type.getKey()).isPositive();
            if (type.getKey().equals("development")) {
                // Uploading the development demo again replaces its data: the status count stays
                // the same and the board count stays at 3.
                ok(POST, "/flaw/group/demo/upload/" + g + "/1/" + types.get("development"), null);
                assertThat(inGroup("issue_status", g).get("totalElements").asInt()).as("again: replaced").isEqualTo(statuses);
                assertThat(inGroup("board", g).get("totalElements").asInt()).isEqualTo(3);
            }
        }
    }

    /** The issue status ids of each board of the group, in board order. */
    private List<List<Long>> boardStatuses(long group) throws Exception {
        // Returns one list of status ids per board of the group, as the board list endpoint orders
        // them.
        List<List<Long>> boards = new ArrayList<>();
        for (JsonNode board : inGroup("board", group).get("content")) {
            boards.add(columns(board));
        }
        return boards;
    }

    /** The issue status ids of a board, in board order. */
    private static List<Long> columns(JsonNode board) {
        // Reads model.id from each entry of the board's statuses array, in array order.
        List<Long> ids = new ArrayList<>();
        board.get("statuses").forEach(status -> ids.add(status.at("/model/id").asLong()));
        return ids;
    }
}
