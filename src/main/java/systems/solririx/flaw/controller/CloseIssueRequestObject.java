package systems.solririx.flaw.controller;

import lombok.Data;

/**
 * Body of POST /issue/close: the issue, an optional new status id, whether to drop the performer,
 * and an optional comment.
 */
@Data
public class CloseIssueRequestObject {
    private Long id;
    private Long status;
    private Boolean removePerformer;
    private String comment;
}
