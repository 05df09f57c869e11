/*
 * Stores a named, described solution type that is scoped to a group and flagged through DemoModel
 * as demo content or not. Its name is its display value, and its group field is the group it
 * reports.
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
public class SolutionTypeModel extends UserAssignableEntity implements GroupableModel, DemoModel {
    private String name;
    private String description;

    /**
     * The group is fetched lazily, so the first access needs an open persistence session.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = GroupService.class)
    protected GroupModel group;

    /**
     * This is a wrapper Boolean that starts as false on new objects. A row whose column is null
     * still loads as null, and unboxing that value throws.
     */
    private Boolean demo = false;
    private String demoData;

    @Override
    public String asValue() {
        return name;
    }

    @Override
    public GroupModel findInnerGroup() {
        return group;
    }
}
