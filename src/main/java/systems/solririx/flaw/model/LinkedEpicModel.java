/*
 * Persists a typed link between two epics: a parent, a target and the link type that describes how
 * they relate.
 */
package systems.solririx.flaw.model;

import jakarta.persistence.Entity;
import jakarta.persistence.OneToOne;

import lombok.Data;
import lombok.EqualsAndHashCode;

import systems.solririx.flaw.service.EpicLinkTypeService;
import systems.solririx.flaw.service.EpicService;
import systems.solririx.shared.model.UserAssignableEntity;
import systems.solririx.shared.utils.bean_copier.DataTransformer;
import systems.solririx.shared.utils.bean_copier.IdToObjectTransformer;

@Data
@Entity
@EqualsAndHashCode(callSuper = false)
public class LinkedEpicModel extends UserAssignableEntity {

  /**
   * A JPA one-to-one fetches eagerly by default, so loading a link also loads both epics and its
   * link type in the same read.
   */
  @OneToOne
  @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = EpicService.class)
  private EpicModel parent;
  @OneToOne
  @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = EpicService.class)
  private EpicModel target;
  @OneToOne
  @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = EpicLinkTypeService.class)
  private EpicLinkTypeModel epicLinkType;
}
