/*
 * An epic entity: a name plus its group, its current status and the flow it follows, all three
 * eager @ManyToOne references. findInnerGroup returns the group field directly, and asValue
 * returns the name.
 */
package systems.solririx.flaw.model;

import jakarta.persistence.Entity;
import jakarta.persistence.ManyToOne;

import lombok.Data;
import lombok.EqualsAndHashCode;

import systems.solririx.flaw.service.EpicFlowService;
import systems.solririx.flaw.service.EpicStatusService;
import systems.solririx.flaw.service.GroupService;
import systems.solririx.shared.annotations.ObjectByIdPresentation;
import systems.solririx.shared.model.UserAssignableEntity;
import systems.solririx.shared.utils.bean_copier.DataTransformer;
import systems.solririx.shared.utils.bean_copier.IdToObjectTransformer;

@Data
@Entity
@EqualsAndHashCode(callSuper = false)
public class EpicModel extends UserAssignableEntity implements GroupableModel {
    private String name;

    /**
     * Eager here, unlike the lazy group on EpicStatusModel and EpicFlowModel, so findInnerGroup on
     * a loaded epic returns a loaded group or null.
     */
    @ManyToOne
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = GroupService.class)
    private GroupModel group;

    @ManyToOne
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = EpicStatusService.class)
    private EpicStatusModel status;

    @ManyToOne
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = EpicFlowService.class)
    private EpicFlowModel epicFlow;

    @Override
    public String asValue() {
        return name;
    }

    @Override
    public GroupModel findInnerGroup() {
        return group;
    }
}
