/*
 * Stores a project type with a name, an icon and template text, owned by a group and optionally
 * flagged as demo content. It meets the Iconable, GroupableModel and DemoModel contracts by
 * returning the name from asValue and the group from findInnerGroup.
 */
package systems.solririx.flaw.model;

import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.ManyToOne;

import lombok.Data;
import systems.solririx.flaw.annotation.MoveField;
import systems.solririx.flaw.service.GroupService;
import systems.solririx.shared.model.UserAssignableEntity;
import systems.solririx.shared.utils.bean_copier.DataTransformer;
import systems.solririx.shared.utils.bean_copier.IdToObjectTransformer;

@Data
@Entity
public class ProjectTypeModel extends UserAssignableEntity implements Iconable, GroupableModel, DemoModel {

    @MoveField
    private String name;

    @MoveField
    private String icon;

    @MoveField
    private String projectTypeTemplate;

    /**
     * The fetch is lazy, so findInnerGroup can return an uninitialised proxy that needs an open
     * persistence context to read.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = GroupService.class)
    protected GroupModel group;

    private Boolean demo =false;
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
