/*
 * Links one team to one group, so a team reaches several groups through several rows. It reports
 * the linked group through findInnerGroup and does not override asValue.
 */
package systems.solririx.flaw.model;

import jakarta.persistence.Entity;
import jakarta.persistence.ManyToOne;

import lombok.Data;
import lombok.EqualsAndHashCode;

import systems.solririx.flaw.service.GroupService;
import systems.solririx.flaw.service.TeamService;
import systems.solririx.shared.annotations.ObjectByIdPresentation;
import systems.solririx.shared.model.UserAssignableEntity;
import systems.solririx.shared.utils.bean_copier.DataTransformer;
import systems.solririx.shared.utils.bean_copier.IdToObjectTransformer;

@Data
@Entity
@EqualsAndHashCode(callSuper = false)
public class TeamInGroupModel extends UserAssignableEntity implements GroupableModel {
    /**
     * Both links load eagerly by JPA default. Nothing declared here makes the team and group pair
     * unique, so the same pair can be stored twice.
     */
    @ManyToOne
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = TeamService.class)
    private TeamModel team;

    @ManyToOne
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = GroupService.class)
    private GroupModel group;

    @Override
    public GroupModel findInnerGroup() {
        return group;
    }
}
