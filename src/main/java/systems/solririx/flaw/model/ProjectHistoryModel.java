/*
 * Records a project's move between statuses: the project plus the status before and after, each an
 * eager @ManyToOne reference. Lombok equality covers only these three fields, so two rows for the
 * same change compare equal whatever their inherited fields hold.
 */
package systems.solririx.flaw.model;

import jakarta.persistence.Entity;
import jakarta.persistence.ManyToOne;

import lombok.Data;
import lombok.EqualsAndHashCode;

import systems.solririx.flaw.service.ProjectStatusService;
import systems.solririx.flaw.service.ProjectService;
import systems.solririx.shared.annotations.ObjectByIdPresentation;
import systems.solririx.shared.model.UserAssignableEntity;
import systems.solririx.shared.utils.bean_copier.DataTransformer;
import systems.solririx.shared.utils.bean_copier.IdToObjectTransformer;

@Data
@Entity
@EqualsAndHashCode(callSuper = false)
public class ProjectHistoryModel extends UserAssignableEntity {
    @ManyToOne
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = ProjectService.class)
    private ProjectModel project;

    /**
     * from and to are two foreign keys into the same project status table, told apart only by
     * field name.
     */
    @ManyToOne
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = ProjectStatusService.class)
    private ProjectStatusModel from;

    @ManyToOne
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = ProjectStatusService.class)
    private ProjectStatusModel to;
}
