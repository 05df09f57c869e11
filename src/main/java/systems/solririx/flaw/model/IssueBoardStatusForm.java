package systems.solririx.flaw.model;

import lombok.Data;

import systems.solririx.flaw.form.IssueStatusForm;

/**
 * A board column as the board's form carries it.
 */
@Data
public class IssueBoardStatusForm {
    private Long id;
    private Integer order;
    private IssueStatusForm model;
}
