package systems.solririx.flaw.form;

import lombok.Data;

/**
 * A branch as the version-control server lists it; gitConfig is the id of its config there.
 */
@Data
public class GitBranchForm {
    private Long id;
    private String name;
    private Long gitConfig;
}
