/*
 * Persists a named project flow made up of a list of stages, the project type it belongs to, an
 * optional group and a demo flag. asValue returns the name, which is null when none has been set.
 */
package systems.solririx.flaw.model;

import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.ManyToMany;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.OneToOne;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

import systems.solririx.flaw.service.GroupService;
import systems.solririx.flaw.service.ProjectTypeService;
import systems.solririx.shared.model.UserAssignableEntity;
import systems.solririx.shared.utils.bean_copier.DataTransformer;
import systems.solririx.shared.utils.bean_copier.IdToObjectTransformer;

@Data
@Entity
@EqualsAndHashCode(callSuper = false)
public class ProjectFlowModel extends UserAssignableEntity implements GroupableModel, DemoModel {
  private String name;
  /**
   * Many-to-many associations are lazy by default, so the stages load on first access and need an
   * open persistence context.
   */
  @ManyToMany
  private List<ProjectFlowStageModel> stages;
  /**
   * Eager by default as a one-to-one, so loading a flow also loads its project type.
   */
  @OneToOne
  @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = ProjectTypeService.class)
  private ProjectTypeModel projectType;

  @ManyToOne(fetch = FetchType.LAZY)
  @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = GroupService.class)
  protected GroupModel group;

  private Boolean demo = false;
  private String demoData;

  @Override
  public String asValue() {
    return name;
  }

  @Override
  public GroupModel findInnerGroup() {
    return group;
  }
}
