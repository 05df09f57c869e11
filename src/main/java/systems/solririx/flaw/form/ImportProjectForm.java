package systems.solririx.flaw.form;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lombok.Data;

/**
 * A project the version-control server offers for import, with its issues.
 */
@Data
public class ImportProjectForm {
    private String name;
    private String description;
    private Date created;
    private String importType;

    // Empty rather than null when the server sends none, as the import walks it.
    private List<ImportIssueForm> issues = new ArrayList<>();
}
