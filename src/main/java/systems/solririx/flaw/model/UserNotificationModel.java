/*
 * Stores a notification for one person, made of a title, a body and a read flag. The title is its
 * display value.
 */
package systems.solririx.flaw.model;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.ManyToOne;

import lombok.Data;
import lombok.EqualsAndHashCode;

import systems.solririx.flaw.service.HRService;
import systems.solririx.shared.annotations.ObjectByIdPresentation;
import systems.solririx.shared.model.UserAssignableEntity;
import systems.solririx.shared.utils.bean_copier.DataTransformer;
import systems.solririx.shared.utils.bean_copier.IdToObjectTransformer;

@Data
@Entity
@EqualsAndHashCode(callSuper = false)
public class UserNotificationModel extends UserAssignableEntity {
    private String title;

    /**
     * The text column type keeps long bodies from being limited to the default varchar length.
     */
    @Column(columnDefinition = "text")
    private String text;

    /**
     * There is no default, so a new notification holds null rather than false until the flag is
     * set.
     */
    private Boolean isRead;

    /**
     * The recipient is resolved through HRService, and several notifications can share one
     * recipient.
     */
    @ManyToOne
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = HRService.class)
    private HRModel recipient;

    @Override
    public String asValue() {
        return title;
    }
}
