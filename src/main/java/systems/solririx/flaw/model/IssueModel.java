package systems.solririx.flaw.model;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Transient;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

import systems.solririx.flaw.annotation.MoveField;
import systems.solririx.flaw.service.EpicService;
import systems.solririx.flaw.service.GroupService;
import systems.solririx.flaw.service.HRService;
import systems.solririx.flaw.service.IssueFlowService;
import systems.solririx.flaw.service.IssueStatusService;
import systems.solririx.flaw.service.IssueTypeService;
import systems.solririx.flaw.service.PriorityService;
import systems.solririx.flaw.service.ProjectService;
import systems.solririx.flaw.service.SolutionTypeService;
import systems.solririx.flaw.service.StoryService;
import systems.solririx.flaw.service.issue.IssueService;
import systems.solririx.flaw.service.sprint.SprintService;
import systems.solririx.shared.annotations.FormTransient;
import systems.solririx.shared.annotations.ObjectByIdPresentation;
import systems.solririx.shared.utils.bean_copier.DataTransformer;
import systems.solririx.shared.utils.bean_copier.DateAndStringConverter;
import systems.solririx.shared.utils.bean_copier.IdToObjectTransformer;

/**
 * Relations are eager: the change processors read and compare them on the copy that
 * findByIdClone returns (its session is closed), and the salary calculation writes work logs
 * with their issue as JSON, which a lazy proxy would break.
 * <p>
 * A move to another group keeps only the {@link MoveField} fields: group-scoped relations are
 * looked up by name in the new group, people (createPolicy 1) are kept as they are.
 */
@Data
@Entity
@EqualsAndHashCode(callSuper = false)
public class IssueModel extends ImportModel implements GroupableModel {
    @MoveField
    private String name;

    @MoveField
    @Column(columnDefinition = "text")
    private String description;

    /**
     * The screenshot's address.
     */
    @MoveField
    private String icon;

    @MoveField
    private Boolean forAchieveTests = false;

    @ManyToOne
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = GroupService.class)
    private GroupModel group;

    @ManyToOne
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = ProjectService.class)
    private ProjectModel project;

    @MoveField
    @ManyToOne
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = IssueFlowService.class)
    private IssueFlowModel issueFlow;

    @MoveField
    @ManyToOne
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = IssueStatusService.class)
    private IssueStatusModel status;

    @MoveField
    @ManyToOne
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = IssueTypeService.class)
    private IssueTypeModel issueType;

    @MoveField
    @ManyToOne
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = PriorityService.class)
    private PriorityModel priority;

    @ManyToOne
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = SolutionTypeService.class)
    private SolutionTypeModel solutionType;

    /**
     * Set to the current user when the issue is created.
     */
    @MoveField(createPolicy = 1)
    @ManyToOne
    @FormTransient
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = HRService.class)
    private HRModel creator;

    @MoveField(createPolicy = 1)
    @ManyToOne
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = HRService.class)
    private HRModel performer;

    @MoveField(createPolicy = 1)
    @ManyToOne
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = HRService.class)
    private HRModel tester;

    @ManyToOne
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = IssueService.class)
    private IssueModel parent;

    @ManyToOne
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = SprintService.class)
    private SprintModel sprint;

    @ManyToOne
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = EpicService.class)
    private EpicModel epic;

    @ManyToOne
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = StoryService.class)
    private StoryModel story;

    /**
     * created, finishedOn and lastStatusChange are kept by the change processors, never taken
     * from a form.
     */
    @MoveField
    @FormTransient
    @DataTransformer(transFormWith = DateAndStringConverter.class, params = "dd.MM.yyyy")
    private Date created;

    @FormTransient
    @DataTransformer(transFormWith = DateAndStringConverter.class, params = "dd.MM.yyyy")
    private Date finishedOn;

    @FormTransient
    @DataTransformer(transFormWith = DateAndStringConverter.class, params = "dd.MM.yyyy")
    private Date lastStatusChange;

    /**
     * Set for one save so that the change processors leave finish dates and sprint alone.
     */
    @Transient
    private boolean forceUpdate;

    @Override
    public String asValue() {
        return name;
    }

    @Override
    public GroupModel findInnerGroup() {
        return project != null ? project.getGroup() : group;
    }
}
