/*
 * A group entity holding its display data and a default issue flow, with asValue returning the
 * name. The flow reference is lazy, and because it is excluded, comparing, printing or serializing
 * a group never reaches into the flow.
 */
package systems.solririx.flaw.model;

import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.ManyToOne;

import com.fasterxml.jackson.annotation.JsonIgnore;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import systems.solririx.flaw.service.IssueFlowService;
import systems.solririx.shared.annotations.ObjectByIdPresentation;
import systems.solririx.shared.model.UserAssignableEntity;
import systems.solririx.shared.utils.bean_copier.DataTransformer;
import systems.solririx.shared.utils.bean_copier.IdToObjectTransformer;

@Data
@Entity
@EqualsAndHashCode(callSuper = false)
public class GroupModel extends UserAssignableEntity implements Iconable {
    private String name;
    private String icon;
    /**
     * telegramId and open are boxed, so an unset value reads as null, not zero or false.
     */
    private Long telegramId;
    private Boolean open;

    /**
     * The flow points back at its group, so equality, toString and JSON leave it out.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = IssueFlowService.class)
    @EqualsAndHashCode.Exclude
    @ToString.Exclude
    @JsonIgnore
    private IssueFlowModel defaultIssueFlow;

    @Override
    public String asValue() {
        return name;
    }
}
