/*
 * Persists a priority level with a name, an icon and a ranking number, optionally tied to a group
 * and flagged as demo data. asValue exposes the name, and defaultSearchOrderField names the field
 * and direction to sort priorities by.
 */
package systems.solririx.flaw.model;

import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.ManyToOne;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springframework.data.domain.Sort;

import systems.solririx.flaw.annotation.MoveField;
import systems.solririx.flaw.service.GroupService;
import systems.solririx.shared.entity.KeyValue;
import systems.solririx.shared.model.UserAssignableEntity;
import systems.solririx.shared.utils.bean_copier.DataTransformer;
import systems.solririx.shared.utils.bean_copier.IdToObjectTransformer;

@Data
@Entity
@EqualsAndHashCode(callSuper = false)
public class PriorityModel extends UserAssignableEntity implements Iconable, GroupableModel, DemoModel {
  @MoveField
  private String name;
  @MoveField
  private String icon;
  @MoveField
  private Integer prioNumber;
  /**
   * Starts false on every new instance; a loaded row overwrites it with the stored value.
   */
  private Boolean demo = false;
  private String demoData;

  @ManyToOne(fetch = FetchType.LAZY)
  @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = GroupService.class)
  protected GroupModel group;

  @Override
  public String asValue() {
    return name;
  }

  /**
   * Sorts by prioNumber descending, so priorities numbered 1, 5 and 3 come out as 5, 3, 1.
   */
  public KeyValue defaultSearchOrderField(){
    return new KeyValue("prioNumber", Sort.Direction.DESC);
  }

  @Override
  public GroupModel findInnerGroup() {
    return group;
  }
}
