/*
 * JPA entity tying an HR record to an issue with a creation date; its bean-copier annotations tell
 * the copier how to turn raw input values into these fields.
 */
package systems.solririx.flaw.model;

import jakarta.persistence.Entity;
import jakarta.persistence.OneToOne;

import java.util.Date;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import systems.solririx.flaw.service.HRService;
import systems.solririx.flaw.service.issue.IssueService;
import systems.solririx.shared.annotations.FormTransient;
import systems.solririx.shared.model.UserAssignableEntity;
import systems.solririx.shared.utils.bean_copier.DataTransformer;
import systems.solririx.shared.utils.bean_copier.DateAndStringConverter;
import systems.solririx.shared.utils.bean_copier.IdToObjectTransformer;

@Getter
@Setter
@ToString
@EqualsAndHashCode(callSuper = false)
@Entity
public class ViewerModel extends UserAssignableEntity {
    /**
     * The bean copier resolves an incoming identifier into the IssueModel through IssueService; hr
     * below follows the same pattern through HRService.
     */
    @OneToOne
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = IssueService.class)
    private IssueModel issue;
    @OneToOne
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = HRService.class)
    private HRModel hr;
    /**
     * Converted between Date and text with the pattern dd.MM.yyyy: two-digit day, two-digit month,
     * four-digit year.
     */
    @FormTransient
    @DataTransformer(transFormWith = DateAndStringConverter.class, params = "dd.MM.yyyy")
    private Date created;
}
