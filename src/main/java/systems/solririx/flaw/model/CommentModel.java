/*
 * A comment stored against one issue, holding its text, its author and its date. Author and date
 * are kept out of form input, and userId lives only in memory, never in a column.
 */
package systems.solririx.flaw.model;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Transient;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

import systems.solririx.flaw.service.HRService;
import systems.solririx.flaw.service.issue.IssueService;
import systems.solririx.shared.annotations.FormTransient;
import systems.solririx.shared.annotations.ObjectByIdPresentation;
import systems.solririx.shared.model.UserAssignableEntity;
import systems.solririx.shared.utils.bean_copier.DataTransformer;
import systems.solririx.shared.utils.bean_copier.DateAndStringConverter;
import systems.solririx.shared.utils.bean_copier.IdToObjectTransformer;

@Data
@Entity
@EqualsAndHashCode(callSuper = false)
public class CommentModel extends UserAssignableEntity {
    @ManyToOne
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = IssueService.class)
    private IssueModel issue;

    /**
     * The text column type lifts the 255-character limit that JPA puts on a String column by
     * default.
     */
    @Column(columnDefinition = "text")
    private String text;

    /**
     * Author and date are set by CommentService, never taken from a form.
     */
    @ManyToOne
    @FormTransient
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = HRService.class)
    private HRModel hr;

    /**
     * Converted with the pattern dd.MM.yyyy, so only day, month and year pass through that
     * conversion, not the time of day.
     */
    @FormTransient
    @DataTransformer(transFormWith = DateAndStringConverter.class, params = "dd.MM.yyyy")
    private Date date;

    /**
     * The author's id at the auth server, filled in just before the comment goes out as a form.
     */
    @Transient
    private Long userId;
}
