/*
 * Records one status transition of an issue: the issue, the status it left, the status it entered
 * and the person who made the change. All four are eager @ManyToOne references, so a loaded row
 * already holds them.
 */
package systems.solririx.flaw.model;

import jakarta.persistence.Entity;
import jakarta.persistence.ManyToOne;

import lombok.Data;
import lombok.EqualsAndHashCode;

import systems.solririx.flaw.service.HRService;
import systems.solririx.flaw.service.IssueStatusService;
import systems.solririx.flaw.service.issue.IssueService;
import systems.solririx.shared.annotations.ObjectByIdPresentation;
import systems.solririx.shared.model.UserAssignableEntity;
import systems.solririx.shared.utils.bean_copier.DataTransformer;
import systems.solririx.shared.utils.bean_copier.IdToObjectTransformer;

@Data
@Entity
@EqualsAndHashCode(callSuper = false)
public class IssueFlowHistoryModel extends UserAssignableEntity {
    @ManyToOne
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = IssueService.class)
    private IssueModel issue;

    /**
     * from and to are two separate foreign keys into the same issue status table, told apart only
     * by field name.
     */
    @ManyToOne
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = IssueStatusService.class)
    private IssueStatusModel from;

    @ManyToOne
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = IssueStatusService.class)
    private IssueStatusModel to;

    /**
     * The performer is an HR record, not an auth-server user id like CommentModel.userId.
     */
    @ManyToOne
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = HRService.class)
    private HRModel performer;
}
