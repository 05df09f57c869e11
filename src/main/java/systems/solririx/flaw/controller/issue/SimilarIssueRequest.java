/*
 * Request body for the /similar endpoint, with accessors, equals and toString generated by Lombok.
 */
package systems.solririx.flaw.controller.issue;

import lombok.AccessLevel;
import lombok.Data;
import lombok.experimental.FieldDefaults;

@Data
@FieldDefaults(level = AccessLevel.PRIVATE)
public class SimilarIssueRequest {
    String searchText;
    Integer limit;
    Long group;
}
