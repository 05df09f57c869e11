/*
 * @AllArgsConstructor removes Java's implicit default constructor, so @NoArgsConstructor puts back
 * the no-argument one that JPA needs. The generated all-args form takes model and then order, as
 * in new IssueBoardStatusModel(status, 2).
 */
package systems.solririx.flaw.model;

import jakarta.persistence.Entity;
import jakarta.persistence.ManyToOne;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

import systems.solririx.flaw.service.IssueStatusService;
import systems.solririx.shared.annotations.ObjectByIdPresentation;
import systems.solririx.shared.model.UserAssignableEntity;
import systems.solririx.shared.utils.bean_copier.DataTransformer;
import systems.solririx.shared.utils.bean_copier.IdToObjectTransformer;

/**
 * A status shown as a column of a board, at position {@code order}.
 */
@Data
@Entity
@NoArgsConstructor
@AllArgsConstructor
@EqualsAndHashCode(callSuper = false)
public class IssueBoardStatusModel extends UserAssignableEntity {
    @ManyToOne
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = IssueStatusService.class)
    private IssueStatusModel model;

    /**
     * A boxed Integer, so an unset position reads as null.
     */
    private Integer order;
}
