/*
 * Stores a named sprint workflow made of stages, belonging to a group and optionally marked as
 * demo data. Stage ids are marked for conversion through SprintFlowStageService. asValue and
 * findInnerGroup expose the name and group.
 */
package systems.solririx.flaw.model;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.OneToMany;

import java.util.List;

import lombok.Data;
import systems.solririx.flaw.service.GroupService;
import systems.solririx.flaw.service.SprintFlowStageService;
import systems.solririx.shared.model.UserAssignableEntity;
import systems.solririx.shared.utils.bean_copier.DataTransformer;
import systems.solririx.shared.utils.bean_copier.IdToObjectTransformer;

@Entity
@Data
public class SprintFlowModel extends UserAssignableEntity implements GroupableModel, DemoModel {

    private String name;

    /**
     * With cascade ALL, persisting, merging or removing the flow also applies to its stages. No
     * order column is declared, so stage sequence relies on each stage's position.
     */
    @OneToMany(cascade = CascadeType.ALL)
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = SprintFlowStageService.class)
    private List<SprintFlowStageModel> stages;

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
