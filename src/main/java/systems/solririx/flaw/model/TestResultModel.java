/*
 * Persistent test result that joins an issue, a test status and a checklist, each a one-to-one
 * reference whose @DataTransformer pairs IdToObjectTransformer with the matching service class.
 */
package systems.solririx.flaw.model;

import jakarta.persistence.Entity;
import jakarta.persistence.OneToOne;

import lombok.Data;
import systems.solririx.flaw.service.ChecklistService;
import systems.solririx.flaw.service.TestStatusService;
import systems.solririx.flaw.service.issue.IssueService;
import systems.solririx.shared.model.UserAssignableEntity;
import systems.solririx.shared.utils.bean_copier.DataTransformer;
import systems.solririx.shared.utils.bean_copier.IdToObjectTransformer;

@Entity
@Data
public class TestResultModel extends UserAssignableEntity {
    /**
     * Issue the result belongs to, mapped through IssueService.
     */
    @OneToOne
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = IssueService.class)
    private IssueModel issue;

    /**
     * Outcome of the test, mapped through TestStatusService.
     */
    @OneToOne
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = TestStatusService.class)
    private TestStatusModel testStatus;

    /**
     * Checklist the result was recorded against, mapped through ChecklistService.
     */
    @OneToOne
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = ChecklistService.class)
    private ChecklistModel checklist;
}
