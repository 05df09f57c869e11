/*
 * Persists one stage of an epic flow. It holds a position, a creation timestamp and the previous,
 * current and next epic statuses. All three status fields are marked for IdToObjectTransformer
 * with EpicStatusService.
 */
package systems.solririx.flaw.model;

import jakarta.persistence.Entity;
import jakarta.persistence.OneToOne;

import java.util.Date;

import lombok.Data;
import systems.solririx.flaw.service.EpicStatusService;
import systems.solririx.shared.annotations.FormTransient;
import systems.solririx.shared.model.UserAssignableEntity;
import systems.solririx.shared.utils.bean_copier.DataTransformer;
import systems.solririx.shared.utils.bean_copier.IdToObjectTransformer;

@Entity
@Data
public class EpicFlowStageModel extends UserAssignableEntity {
    /**
     * Boxed Integer, so it is null until set; no range is enforced here.
     */
    private Integer position;

    @OneToOne
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = EpicStatusService.class)
    private EpicStatusModel prevStatus;

    @OneToOne
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = EpicStatusService.class)
    private EpicStatusModel currentStatus;

    @OneToOne
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = EpicStatusService.class)
    private EpicStatusModel nexStatus;


    /**
     * Set to the construction time; an instance loaded by JPA then has the stored value written
     * over it.
     */
    @FormTransient
    private Date created = new Date();
}
