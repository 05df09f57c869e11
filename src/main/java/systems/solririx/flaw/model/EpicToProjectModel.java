/*
 * Persists a link from one epic to one project as its own row. The epic and project fields are
 * marked for IdToObjectTransformer, using EpicService and ProjectService respectively.
 */
package systems.solririx.flaw.model;

import jakarta.persistence.Entity;
import jakarta.persistence.OneToOne;

import lombok.Data;
import systems.solririx.flaw.service.EpicService;
import systems.solririx.flaw.service.ProjectService;
import systems.solririx.shared.model.UserAssignableEntity;
import systems.solririx.shared.utils.bean_copier.DataTransformer;
import systems.solririx.shared.utils.bean_copier.IdToObjectTransformer;

@Entity
@Data
public class EpicToProjectModel extends UserAssignableEntity {

    @OneToOne
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = EpicService.class)
    private EpicModel epic;

    @OneToOne
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = ProjectService.class)
    private ProjectModel project;
}
