/*
 * Persistent workflow built from a list of stage entities and tied to one issue type and one
 * group. It meets GroupableModel by returning its group field, and carries demo fields for
 * DemoModel.
 */
package systems.solririx.flaw.model;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.OneToMany;
import jakarta.persistence.OneToOne;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import net.minidev.json.annotate.JsonIgnore;

import systems.solririx.flaw.service.GroupService;
import systems.solririx.flaw.service.IssueFlowStageService;
import systems.solririx.flaw.service.IssueTypeService;
import systems.solririx.shared.model.UserAssignableEntity;
import systems.solririx.shared.utils.bean_copier.BeanCopierListTransformer;
import systems.solririx.shared.utils.bean_copier.DataTransformer;
import systems.solririx.shared.utils.bean_copier.IdToObjectTransformer;

@EqualsAndHashCode(callSuper = false)
@Data
@ToString
@Entity
public class IssueFlowModel extends UserAssignableEntity implements GroupableModel, DemoModel {
    private String name;

    /**
     * Because of CascadeType.ALL, persisting, merging or removing a flow also applies to its
     * stages, so stages need not be saved on their own.
     */
    @OneToMany(cascade = CascadeType.ALL)
    @DataTransformer(transFormWith = BeanCopierListTransformer.class, additionalClass = IssueFlowStageService.class)
    private List<IssueFlowStageModel> stages;

    @OneToOne
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = IssueTypeService.class)
    private IssueTypeModel issueType;

    /**
     * Loaded lazily and excluded from toString, so printing a flow does not force the group to
     * load. findInnerGroup returns this same field.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = GroupService.class)
    @JsonIgnore
    @ToString.Exclude
    protected GroupModel group;


    /**
     * New flows start as non-demo, and demoData is a free-form string.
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
