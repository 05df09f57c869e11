/*
 * JPA entity describing a kind of work that belongs to a group and can be flagged as demo data; it
 * supplies its name as display value and its group through the GroupableModel contract.
 */
package systems.solririx.flaw.model;

import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.ManyToOne;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import systems.solririx.flaw.service.GroupService;
import systems.solririx.shared.model.UserAssignableEntity;
import systems.solririx.shared.utils.bean_copier.DataTransformer;
import systems.solririx.shared.utils.bean_copier.IdToObjectTransformer;

@EqualsAndHashCode(callSuper = false)
@ToString
@Data
@Entity
public class WorkTypeModel extends UserAssignableEntity implements GroupableModel, DemoModel {
    private String name;
    private String alphabeticCode;
    private String description;
    private String useInFreeDays;
    private Boolean calculateByProjectActivity;
    private Boolean doNotUseAsODVDDocsForSalary;
    /**
     * Loaded lazily; the bean copier turns an incoming identifier into the GroupModel via
     * GroupService.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = GroupService.class)
    protected GroupModel group;
    private Boolean demo;
    private String demoData;

    @Override
    public String asValue() {
        return name;
    }

    /**
     * Returns the group field as is, so callers receive null when no group is set.
     */
    @Override
    public GroupModel findInnerGroup() {
        return group;
    }
}
