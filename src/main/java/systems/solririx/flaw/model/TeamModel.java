/*
 * Stores a named team with one leader taken from the HR records, and the name is its display
 * value. The team is not groupable itself; TeamInGroupModel rows tie it to groups.
 */
package systems.solririx.flaw.model;

import jakarta.persistence.Entity;
import jakarta.persistence.ManyToOne;

import lombok.Data;
import lombok.EqualsAndHashCode;

import systems.solririx.flaw.service.HRService;
import systems.solririx.shared.annotations.ObjectByIdPresentation;
import systems.solririx.shared.model.UserAssignableEntity;
import systems.solririx.shared.utils.bean_copier.DataTransformer;
import systems.solririx.shared.utils.bean_copier.IdToObjectTransformer;

@Data
@Entity
@EqualsAndHashCode(callSuper = false)
public class TeamModel extends UserAssignableEntity {
    private String name;

    /**
     * Because the link is many-to-one, several teams can share the same leader.
     */
    @ManyToOne
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = HRService.class)
    private HRModel leader;

    @Override
    public String asValue() {
        return name;
    }
}
