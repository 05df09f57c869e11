/*
 * Stores a named project version that is scoped to a group. It has the same shape as the status
 * entity: the name is its display value and findInnerGroup returns the group as is.
 */
package systems.solririx.flaw.model;

import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.ManyToOne;

import lombok.Data;
import lombok.EqualsAndHashCode;

import systems.solririx.flaw.service.GroupService;
import systems.solririx.shared.model.UserAssignableEntity;
import systems.solririx.shared.utils.bean_copier.DataTransformer;
import systems.solririx.shared.utils.bean_copier.IdToObjectTransformer;

@Data
@Entity
@EqualsAndHashCode(callSuper = false)
public class ProjectVersionModel extends UserAssignableEntity implements GroupableModel {
    private String name;

    /**
     * The group row is loaded on first access rather than together with the version, so the
     * persistence session must still be open at that point.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = GroupService.class)
    protected GroupModel group;

    @Override
    public String asValue() {
        return name;
    }

    @Override
    public GroupModel findInnerGroup() {
        return group;
    }
}
