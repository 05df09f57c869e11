package systems.solririx.flaw.response;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import systems.solririx.flaw.model.ProjectModel;
import systems.solririx.flaw.model.WorkLogModel;

/**
 * The work logs of one user in one project and their summed amount.
 */
@Data
public class ProjectSalaryContainer {
    private ProjectModel project;
    private List<WorkLogModel> logs = new ArrayList<>();
    private Integer amount;
}
