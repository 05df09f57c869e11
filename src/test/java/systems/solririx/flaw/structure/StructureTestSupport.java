package systems.solririx.flaw.structure;

import static org.springframework.http.HttpMethod.POST;

import java.util.ArrayList;
import java.util.List;

import com.fasterxml.jackson.databind.JsonNode;

import systems.solririx.flaw.FlawTest;

/**
 * Helpers of the structure tests (boards, flows, dictionaries, projects, sprints, groups, HR):
 * a group of the admin's, ids of added rows.
 */
abstract class StructureTestSupport extends FlawTest {
    protected final String tag = "structure" + System.nanoTime();

    protected long group() throws Exception {
        return add("group", "{'name':'G " + tag + "'}");
    }

    /** Adds a row through POST /flaw/{type}/add as the admin and gives its id. */
    protected long add(String type, String json) throws Exception {
        return ok(POST, "/flaw/" + type + "/add", j(json)).get("id").asLong();
    }

    /** Three statuses of the given dictionary in the group. */
    protected long[] statuses(String type, long group) throws Exception {
        long[] ids = new long[3];
        for (int i = 0; i < 3; i++) {
            ids[i] = add(type, "{'name':'S" + i + " " + tag + "','group':" + group + "}");
        }
        return ids;
    }

    /** The stages of a flow through the three statuses: new rows, their statuses given by id as choosers send them. */
    protected static String stages(long[] s) {
        return "[{'position':0,'currentStatus':{'id':" + s[0] + "},'nexStatus':{'id':" + s[1] + "}},"
                + "{'position':1,'prevStatus':{'id':" + s[0] + "},'currentStatus':{'id':" + s[1] + "},'nexStatus':{'id':" + s[2] + "}},"
                + "{'position':2,'prevStatus':{'id':" + s[1] + "},'currentStatus':{'id':" + s[2] + "}}]";
    }

    protected JsonNode inGroup(String type, long group) throws Exception {
        return ok(POST, "/flaw/" + type + "/root/fetch/data", j("{'query':[{'field':'group','value':[" + group + "]}],'limit':100}"));
    }

    protected static List<String> values(JsonNode rows, String field) {
        List<String> values = new ArrayList<>();
        rows.forEach(row -> values.add(row.path(field).asText()));
        return values;
    }
}
