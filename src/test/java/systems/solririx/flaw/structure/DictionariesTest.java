package systems.solririx.flaw.structure;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.http.HttpMethod.DELETE;
import static org.springframework.http.HttpMethod.GET;
import static org.springframework.http.HttpMethod.POST;
import static org.springframework.http.HttpMethod.PUT;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Every dictionary of a group: added, edited, listed, searched, counted in its group and deleted.
 */
class DictionariesTest extends StructureTestSupport {
    /** Those with a search key; those counted by group (a group field and ItemCounter). */
    private static final List<String> SEARCHED = List.of("issue_status", "issue_type", "issue_link_type", "priority",
            "solution_type", "project_status", "project_type", "project_version", "sprint_status", "epic_status", "epic_type", "epic_link_type",
            "story_status", "story_type", "work_type", "component", "unit");
    private static final List<String> COUNTED = List.of("issue_status", "issue_type", "issue_link_type", "priority",
            "solution_type", "project_status", "project_type", "project_version", "sprint_status", "epic_status",
            "epic_link_type", "story_status", "work_type");

    @Test
    void everyDictionaryIsAddedEditedListedSearchedCountedAndDeleted() throws Exception {
        long g = group();
        for (String type : List.of("issue_status", "issue_type", "issue_link_type", "priority", "solution_type", "project_status",
                "project_type", "project_version", "sprint_status", "epic_status", "epic_type", "epic_link_type", "story_status",
                "story_type", "work_type", "component", "unit")) {
            long a = add(type, "{'name':'A " + tag + "','group':" + g + "}");
            long b = add(type, "{'name':'B " + tag + "','group':" + g + "}");
            ok(PUT, "/flaw/" + type + "/edit", j("{'id':" + a + ",'name':'A2 " + tag + "','group':" + g + "}"));
            if (SEARCHED.contains(type)) {
                assertThat(values(ok(GET, "/search/" + type + "?value=" + tag, null), "value")).as(type)
                        .containsExactlyInAnyOrder("A2 " + tag, "B " + tag);
            }
            if (COUNTED.contains(type)) {
                assertThat(ok(GET, "/flaw/" + type + "/groupable/count/group/" + g + "/group", null).get("count").asInt()).as(type)
                        .isEqualTo(2);
            }
            ok(DELETE, "/flaw/" + type + "/delete/" + b, null);
            assertThat(values(ok(POST, "/flaw/" + type + "/root/fetch/data",
                    j("{'query':[{'field':'name','value':'" + tag + "'}]}")).get("content"), "name")).as(type)
                    .containsExactly("A2 " + tag);
        }
    }
}
