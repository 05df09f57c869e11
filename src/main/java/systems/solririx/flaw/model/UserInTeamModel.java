/*
 * Joins an HR record to a team, one row per membership. It has no group scope and does not
 * override asValue.
 */
package systems.solririx.flaw.model;

import jakarta.persistence.Entity;
import jakarta.persistence.ManyToOne;

import lombok.Data;
import lombok.EqualsAndHashCode;

import systems.solririx.flaw.service.HRService;
import systems.solririx.flaw.service.TeamService;
import systems.solririx.shared.annotations.ObjectByIdPresentation;
import systems.solririx.shared.model.UserAssignableEntity;
import systems.solririx.shared.utils.bean_copier.DataTransformer;
import systems.solririx.shared.utils.bean_copier.IdToObjectTransformer;

/**
 * A person's membership in a team; the person is held in {@code model}.
 */
@Data
@Entity
@EqualsAndHashCode(callSuper = false)
public class UserInTeamModel extends UserAssignableEntity {
    /**
     * The field is named model, and it is resolved through HRService.
     */
    @ManyToOne
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = HRService.class)
    private HRModel model;

    /**
     * Many-to-one links on both sides let one person sit in many teams and one team hold many
     * people.
     */
    @ManyToOne
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = TeamService.class)
    private TeamModel team;
}
