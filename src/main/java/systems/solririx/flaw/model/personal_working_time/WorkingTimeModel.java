/*
 * Stores one day a person worked, with links to an issue, a project, an epic, a story and a group.
 * The findInner methods derive the project, epic, story and group from the linked issue when there
 * is one, and otherwise from the story or the project. They read the issue first because it
 * carries all four links. For the project and the epic, a story is the fallback.
 */
package systems.solririx.flaw.model.personal_working_time;

import jakarta.persistence.Entity;
import jakarta.persistence.ManyToOne;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

import systems.solririx.flaw.model.EpicModel;
import systems.solririx.flaw.model.GroupModel;
import systems.solririx.flaw.model.GroupableModel;
import systems.solririx.flaw.model.HRModel;
import systems.solririx.flaw.model.IssueModel;
import systems.solririx.flaw.model.ProjectModel;
import systems.solririx.flaw.model.StoryModel;
import systems.solririx.flaw.service.EpicService;
import systems.solririx.flaw.service.GroupService;
import systems.solririx.flaw.service.HRService;
import systems.solririx.flaw.service.ProjectService;
import systems.solririx.flaw.service.StoryService;
import systems.solririx.flaw.service.issue.IssueService;
import systems.solririx.shared.annotations.ObjectByIdPresentation;
import systems.solririx.shared.model.UserAssignableEntity;
import systems.solririx.shared.utils.bean_copier.DataTransformer;
import systems.solririx.shared.utils.bean_copier.DateAndStringConverter;
import systems.solririx.shared.utils.bean_copier.IdToObjectTransformer;

/**
 * A day a person worked. Project, epic and story left empty on add are taken from the issue, or
 * else from the story (WorkingTimeService.preAdd).
 */
@Data
@Entity
@EqualsAndHashCode(callSuper = false)
public class WorkingTimeModel extends UserAssignableEntity implements GroupableModel {
    @DataTransformer(transFormWith = DateAndStringConverter.class, params = "dd.MM.yyyy")
    private Date date;

    @ManyToOne
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = HRService.class)
    private HRModel person;

    @ManyToOne
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = IssueService.class)
    private IssueModel issue;

    @ManyToOne
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = ProjectService.class)
    private ProjectModel project;

    @ManyToOne
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = EpicService.class)
    private EpicModel epic;

    @ManyToOne
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = StoryService.class)
    private StoryModel story;

    @ManyToOne
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = GroupService.class)
    private GroupModel group;

    /**
     * The issue's project is returned even when it is null; only a missing issue falls through to
     * the story. If there is neither an issue nor a story, the result is null.
     */
    public ProjectModel findInnerProject() {
        if (issue != null) {
            return issue.getProject();
        }
        return story != null ? story.getProject() : null;
    }

    /**
     * This follows the same order as the project: the issue's epic, then the story's epic, then
     * null.
     */
    public EpicModel findInnerEpic() {
        if (issue != null) {
            return issue.getEpic();
        }
        return story != null ? story.getEpic() : null;
    }

    /**
     * Only an issue can supply a story here; the story field itself is not returned, so without an
     * issue the result is null.
     */
    public StoryModel findInnerStory() {
        return issue != null ? issue.getStory() : null;
    }

    /**
     * This reads the project field, not findInnerProject, so a row with only a story gives null
     * unless project is set. The group field is not consulted.
     */
    @Override
    public GroupModel findInnerGroup() {
        if (issue != null) {
            return issue.getGroup();
        }
        return project != null ? project.getGroup() : null;
    }
}
