package systems.solririx.flaw.form;

import java.util.Date;

import lombok.Data;

/**
 * An issue the version-control server offers for import.
 */
@Data
public class ImportIssueForm {
    private String name;
    private String description;
    private Date created;
    private String importType;
    private String issueState;
}
