/*
 * Stores one stage of a project flow as an ordering position plus links to the previous, current
 * and next project statuses, which chain the stages together. Each status link is marked for
 * IdToObjectTransformer with ProjectStatusService. Lombok @Data generates the accessors, equals,
 * hashCode and toString.
 */
package systems.solririx.flaw.model;

import jakarta.persistence.Entity;
import jakarta.persistence.OneToOne;

import java.util.Date;

import lombok.Data;
import systems.solririx.flaw.service.ProjectStatusService;
import systems.solririx.shared.annotations.FormTransient;
import systems.solririx.shared.model.UserAssignableEntity;
import systems.solririx.shared.utils.bean_copier.DataTransformer;
import systems.solririx.shared.utils.bean_copier.IdToObjectTransformer;

@Entity
@Data
public class ProjectFlowStageModel extends UserAssignableEntity {

    private Integer position;
    @OneToOne
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = ProjectStatusService.class)
    private ProjectStatusModel prevStatus;
    @OneToOne
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = ProjectStatusService.class)
    private ProjectStatusModel currentStatus;
    @OneToOne
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = ProjectStatusService.class)
    private ProjectStatusModel nexStatus;
    /**
     * Defaults to the moment of construction. Because the mapping annotations sit on fields, a
     * stored value set by JPA on load replaces this default.
     */
    @FormTransient
    private Date created = new Date();
}
