/*
 * Persistent step of an issue flow, holding an integer position and links to a previous, a current
 * and a next IssueStatusModel. Lombok supplies the accessors, and equals and hashCode leave out
 * inherited fields.
 */
package systems.solririx.flaw.model;

import jakarta.persistence.Entity;
import jakarta.persistence.OneToOne;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import systems.solririx.flaw.service.IssueStatusService;
import systems.solririx.shared.annotations.FormTransient;
import systems.solririx.shared.annotations.ObjectByIdPresentation;
import systems.solririx.shared.model.UserAssignableEntity;
import systems.solririx.shared.utils.bean_copier.DataTransformer;
import systems.solririx.shared.utils.bean_copier.IdToObjectTransformer;

@EqualsAndHashCode(callSuper = false)
@Entity
@Data
@ToString
public class IssueFlowStageModel extends UserAssignableEntity implements DemoModel {
    private Integer position;

    /**
     * All three status links carry the same presentation and transformer annotations, each naming
     * IssueStatusService.
     */
    @OneToOne
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = IssueStatusService.class)
    private IssueStatusModel prevStatus;

    @OneToOne
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = IssueStatusService.class)
    private IssueStatusModel currentStatus;

    @OneToOne
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = IssueStatusService.class)
    private IssueStatusModel nexStatus;

    /**
     * Set to the time the Java object is constructed, not the time it is saved, and carries the
     * FormTransient marker.
     */
    @FormTransient
    private Date created = new Date();

    /**
     * Stages default to non-demo.
     */
    private Boolean demo = false;
    private String demoData;
}
