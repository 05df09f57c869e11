/*
 * Stores one sprint flow stage: its position, its previous, current and next sprint statuses, and
 * a demo flag and payload. The status links are marked for IdToObjectTransformer with
 * SprintStatusService. SprintFlowModel groups these stages into lists.
 */
package systems.solririx.flaw.model;

import jakarta.persistence.Entity;
import jakarta.persistence.OneToOne;

import java.util.Date;

import lombok.Data;
import systems.solririx.flaw.service.SprintStatusService;
import systems.solririx.shared.annotations.FormTransient;
import systems.solririx.shared.model.UserAssignableEntity;
import systems.solririx.shared.utils.bean_copier.DataTransformer;
import systems.solririx.shared.utils.bean_copier.IdToObjectTransformer;

@Entity
@Data
public class SprintFlowStageModel extends UserAssignableEntity implements DemoModel {

    private Integer position;
    @OneToOne
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = SprintStatusService.class)
    private SprintStatusModel prevStatus;
    @OneToOne
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = SprintStatusService.class)
    private SprintStatusModel currentStatus;
    @OneToOne
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = SprintStatusService.class)
    private SprintStatusModel nexStatus;
    /**
     * Defaults to the moment of construction. An entity loaded by JPA gets the stored value in
     * place of this default.
     */
    @FormTransient
    private Date created = new Date();

    private Boolean demo =false;
    private String demoData;
}
