/*
 * Persists a board with a name, a color, a group, the issue flow it follows and the board statuses
 * it shows. Each reference field is marked for a bean-copier transformer: flow and group use
 * IdToObjectTransformer with their services, and statuses use BeanCopierListTransformer. The
 * Lombok getters for demo and demoData satisfy DemoModel.
 */
package systems.solririx.flaw.model;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Entity;
import jakarta.persistence.ManyToMany;
import jakarta.persistence.OneToOne;

import java.util.List;

import lombok.Data;
import systems.solririx.flaw.service.GroupService;
import systems.solririx.flaw.service.IssueFlowService;
import systems.solririx.shared.annotations.ObjectByIdPresentation;
import systems.solririx.shared.model.UserAssignableEntity;
import systems.solririx.shared.utils.bean_copier.BeanCopierListTransformer;
import systems.solririx.shared.utils.bean_copier.DataTransformer;
import systems.solririx.shared.utils.bean_copier.IdToObjectTransformer;

@Entity
@Data
public class BoardModel extends UserAssignableEntity implements GroupableModel, DemoModel {
    @OneToOne
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = IssueFlowService.class)
    private IssueFlowModel flow;

    @OneToOne
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = GroupService.class)
    private GroupModel group;

    private String name;
    private String color;

    /**
     * CascadeType.ALL means persisting, merging or removing a board carries the same operation to
     * the linked statuses.
     */
    @ManyToMany(cascade = CascadeType.ALL)
    @DataTransformer(transFormWith = BeanCopierListTransformer.class, additionalClass = IssueBoardStatusModel.class)
    @ObjectByIdPresentation
    private List<IssueBoardStatusModel> statuses;
    /**
     * Boxed Boolean, so it may be null and Lombok generates getDemo() rather than isDemo(),
     * matching DemoModel.
     */
    private Boolean demo;

    private String demoData;

    // The inner group is taken from the board's flow, not from the board itself
    @Override
    public GroupModel findInnerGroup() {
        // Requires flow to be set; a null flow makes this throw NullPointerException.
        return flow.getGroup();
    }
}
