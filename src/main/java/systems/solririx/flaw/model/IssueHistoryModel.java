/*
 * Audit entity for issue changes, one row per changed field. A row holds the field and action, the
 * values before and after, who made the change, the issue and the date. Lombok equality covers
 * only these fields and leaves inherited ones out.
 */
package systems.solririx.flaw.model;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.ManyToOne;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

import systems.solririx.flaw.service.HRService;
import systems.solririx.flaw.service.issue.IssueService;
import systems.solririx.shared.annotations.ObjectByIdPresentation;
import systems.solririx.shared.model.UserAssignableEntity;
import systems.solririx.shared.utils.bean_copier.DataTransformer;
import systems.solririx.shared.utils.bean_copier.DateAndStringConverter;
import systems.solririx.shared.utils.bean_copier.IdToObjectTransformer;

/**
 * One changed field of an issue, as text before and after; from and to may hold a whole
 * description, hence text columns.
 */
@Data
@Entity
@EqualsAndHashCode(callSuper = false)
public class IssueHistoryModel extends UserAssignableEntity {
    /**
     * field and action stay plain strings under the default column length, unlike from and to.
     */
    private String field;
    private String action;

    @Column(columnDefinition = "text")
    private String from;

    @Column(columnDefinition = "text")
    private String to;

    @ManyToOne
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = HRService.class)
    private HRModel performer;

    @ManyToOne
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = IssueService.class)
    private IssueModel issue;

    /**
     * Converted with the dd.MM.yyyy pattern, so only the calendar day passes through that
     * conversion, not the time of day.
     */
    @DataTransformer(transFormWith = DateAndStringConverter.class, params = "dd.MM.yyyy")
    private Date date;
}
