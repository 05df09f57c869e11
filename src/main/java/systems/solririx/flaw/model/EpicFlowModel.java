package systems.solririx.flaw.model;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.OneToMany;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

import systems.solririx.flaw.service.EpicFlowStageService;
import systems.solririx.flaw.service.GroupService;
import systems.solririx.shared.model.UserAssignableEntity;
import systems.solririx.shared.utils.bean_copier.BeanCopierListTransformer;
import systems.solririx.shared.utils.bean_copier.DataTransformer;
import systems.solririx.shared.utils.bean_copier.IdToObjectTransformer;

/**
 * A named epic flow that owns its stages and is tied to one group, which findInnerGroup returns.
 */
@Data
@Entity
@EqualsAndHashCode(callSuper = false)
public class EpicFlowModel extends UserAssignableEntity implements GroupableModel {
    private String name;

    /**
     * CascadeType.ALL carries persist, merge and remove of the flow over to its stages. With no
     * mappedBy or join column, JPA maps this relation through a join table.
     */
    @OneToMany(cascade = CascadeType.ALL)
    @DataTransformer(transFormWith = BeanCopierListTransformer.class, additionalClass = EpicFlowStageService.class)
    private List<EpicFlowStageModel> stages;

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
