/*
 * Persistent link between one ProjectModel and a git configuration identified by the string
 * gitConfigUid. Lombok generates the accessors, and equals and hashCode leave out fields inherited
 * from UserAssignableEntity.
 */
package systems.solririx.flaw.model;

import jakarta.persistence.Entity;
import jakarta.persistence.ManyToOne;

import lombok.Data;
import lombok.EqualsAndHashCode;

import systems.solririx.flaw.service.ProjectService;
import systems.solririx.shared.annotations.ObjectByIdPresentation;
import systems.solririx.shared.model.UserAssignableEntity;
import systems.solririx.shared.utils.bean_copier.DataTransformer;
import systems.solririx.shared.utils.bean_copier.IdToObjectTransformer;

@EqualsAndHashCode(callSuper = false)
@Entity
@Data
public class GitConfigProjectModel extends UserAssignableEntity{
    /**
     * Many of these rows may point at one project, and the bean-copier annotation names
     * IdToObjectTransformer with ProjectService as its helper class.
     */
    @ManyToOne
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = ProjectService.class)
    private ProjectModel project;
    private String gitConfigUid;
}
