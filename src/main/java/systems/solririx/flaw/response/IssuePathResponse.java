package systems.solririx.flaw.response;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import systems.solririx.shared.entity.DefaultForm;

/**
 * Breadcrumb of an issue: the forms in the order they were added.
 */
@Data
public class IssuePathResponse {
    private List<DefaultForm> path = new ArrayList<>();

    public void addPath(DefaultForm form) {
        path.add(form);
    }
}
