/*
 * Persistent sprint entity that ties a sprint to its group, project, project version, two
 * statuses, flow and creator, and holds a description and three dates. Each reference field's
 * @DataTransformer pairs IdToObjectTransformer with the service class of the referenced type, and
 * the date fields pair DateAndStringConverter with a dd.MM.yyyy pattern. findInnerGroup picks the
 * effective group, preferring the project's group over the sprint's own.
 */
package systems.solririx.flaw.model;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.OneToOne;

import java.util.Date;

import lombok.Data;
import systems.solririx.flaw.service.GroupService;
import systems.solririx.flaw.service.HRService;
import systems.solririx.flaw.service.ProjectService;
import systems.solririx.flaw.service.ProjectVersionService;
import systems.solririx.flaw.service.SprintFlowService;
import systems.solririx.flaw.service.SprintStatusService;
import systems.solririx.shared.annotations.FormTransient;
import systems.solririx.shared.annotations.ObjectByIdPresentation;
import systems.solririx.shared.model.UserAssignableEntity;
import systems.solririx.shared.utils.bean_copier.DataTransformer;
import systems.solririx.shared.utils.bean_copier.DateAndStringConverter;
import systems.solririx.shared.utils.bean_copier.IdToObjectTransformer;

@Entity
@Data
public class SprintModel extends UserAssignableEntity implements GroupableModel {

    /**
     * The sprint's own group; findInnerGroup returns it only when project is null.
     */
    @OneToOne
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = GroupService.class)
    private GroupModel group;

    @OneToOne
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = ProjectVersionService.class)
    private ProjectVersionModel projectVersion;

    /**
     * Declared as a text column, so its length is not capped by a varchar size; asValue exposes
     * this value.
     */
    @Column(columnDefinition = "text")
    private String description;

    @OneToOne
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = SprintStatusService.class)
    private SprintStatusModel status;



    /**
     * Second status reference of the same SprintStatusModel type as status, mapped through the
     * same SprintStatusService.
     */
    @OneToOne
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = SprintStatusService.class)
    private SprintStatusModel all_tasks_status;

    @OneToOne
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = SprintFlowService.class)
    private SprintFlowModel sprintFlow;

    @OneToOne
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = ProjectService.class)
    private ProjectModel project;

    @OneToOne
    @FormTransient
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = HRService.class)
    private HRModel creator;

    /**
     * start, finishedOn and finish all use the same day.month.year pattern with
     * DateAndStringConverter.
     */
    @DataTransformer(transFormWith = DateAndStringConverter.class, params = "dd.MM.yyyy")
    private Date start;

    @DataTransformer(transFormWith = DateAndStringConverter.class, params = "dd.MM.yyyy")
    private Date finishedOn;

    @DataTransformer(transFormWith = DateAndStringConverter.class, params = "dd.MM.yyyy")
    private Date finish;

    @Override
    public String asValue() {
        // Returned as is, so the value is null whenever no description has been set.
        return description;
    }

    @Override
    public GroupModel findInnerGroup() {
        // A non-null project always wins, even when its group is null: with both project and group
        // set, the result is project.getGroup(), and the sprint's own group is reached only when
        // project is null.
        if (project != null) {
            return project.getGroup();
        } else
            return group;
    }
}
