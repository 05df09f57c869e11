/*
 * Records one notification sent to an HR record over a numbered channel, with its title, text,
 * language and delivery state.
 */
package systems.solririx.flaw.model;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.OneToOne;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

import systems.solririx.flaw.service.HRService;
import systems.solririx.shared.annotations.FormTransient;
import systems.solririx.shared.entity.BaseEntity;
import systems.solririx.shared.utils.bean_copier.DataTransformer;
import systems.solririx.shared.utils.bean_copier.IdToObjectTransformer;

@Data
@Entity
@EqualsAndHashCode(callSuper = false)
public class NotificationDeliveryModel extends BaseEntity {

  private int channel;
  @Column(columnDefinition="text")
  private String text;
  private String title;

  @OneToOne
  @FormTransient
  @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = HRService.class)
  private HRModel hr;

  /**
   * Null until set, like deliveredDate, while the primitive channel starts at 0.
   */
  private Boolean delivered;
  private Date deliveredDate;
  /**
   * Set at construction; when JPA loads a row, the stored value replaces it.
   */
  private Date created = new Date();
  private String lang;

  /**
   * Stored as a plain number, not as a mapped relation, so no join is made.
   */
  private Long userNotificationId;

}
