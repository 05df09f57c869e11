/*
 * Bundles an issue form with two Boolean flags, hasForward and hasBack.
 */
package systems.solririx.flaw.form;

import lombok.Data;
import systems.solririx.shared.pojo_view.list.PojoListView;

@PojoListView
@Data
public class IssueFormHolder {

    private IssueForm issueForm;
    private Boolean hasForward;
    private Boolean hasBack;
}
