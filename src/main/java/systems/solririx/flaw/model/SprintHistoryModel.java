/*
 * Records one status change of a sprint: the sprint, the status it moved from, the status it moved
 * to, and the person who made the change. Each of these is a many-to-one link marked for
 * IdToObjectTransformer with its service. The class is not groupable and does not override
 * asValue.
 */
package systems.solririx.flaw.model;

import jakarta.persistence.Entity;
import jakarta.persistence.ManyToOne;

import lombok.Data;
import lombok.EqualsAndHashCode;
import org.hibernate.annotations.OnDelete;
import org.hibernate.annotations.OnDeleteAction;

import systems.solririx.flaw.service.HRService;
import systems.solririx.flaw.service.SprintStatusService;
import systems.solririx.flaw.service.sprint.SprintService;
import systems.solririx.shared.annotations.ObjectByIdPresentation;
import systems.solririx.shared.model.UserAssignableEntity;
import systems.solririx.shared.utils.bean_copier.DataTransformer;
import systems.solririx.shared.utils.bean_copier.IdToObjectTransformer;

@Data
@Entity
@EqualsAndHashCode(callSuper = false)
public class SprintHistoryModel extends UserAssignableEntity {
    /**
     * Every add and edit of a sprint writes a row here, so the rows go with a deleted sprint.
     */
    @ManyToOne
    @OnDelete(action = OnDeleteAction.CASCADE)
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = SprintService.class)
    private SprintModel sprint;

    /**
     * from and to are two separate foreign keys into the same status table. JPA derives distinct
     * column names for them from the field names.
     */
    @ManyToOne
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = SprintStatusService.class)
    private SprintStatusModel from;

    @ManyToOne
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = SprintStatusService.class)
    private SprintStatusModel to;

    /**
     * The performer is resolved through HRService, the same service the other models use for
     * people.
     */
    @ManyToOne
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = HRService.class)
    private HRModel performer;
}
