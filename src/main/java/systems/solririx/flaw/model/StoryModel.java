/*
 * Stores a story: its name, its start and finish dates, the story that follows it, and links to a
 * group, a status, a project, an epic and a flow. Every link is many-to-one and marked for
 * IdToObjectTransformer with the service of its type. findInnerGroup takes the project's group in
 * preference to the story's own.
 */
package systems.solririx.flaw.model;

import jakarta.persistence.Entity;
import jakarta.persistence.ManyToOne;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

import systems.solririx.flaw.service.EpicService;
import systems.solririx.flaw.service.GroupService;
import systems.solririx.flaw.service.ProjectService;
import systems.solririx.flaw.service.StoryFlowService;
import systems.solririx.flaw.service.StoryService;
import systems.solririx.flaw.service.StoryStatusService;
import systems.solririx.shared.annotations.ObjectByIdPresentation;
import systems.solririx.shared.model.UserAssignableEntity;
import systems.solririx.shared.utils.bean_copier.DataTransformer;
import systems.solririx.shared.utils.bean_copier.DateAndStringConverter;
import systems.solririx.shared.utils.bean_copier.IdToObjectTransformer;

@Data
@Entity
@EqualsAndHashCode(callSuper = false)
public class StoryModel extends UserAssignableEntity implements GroupableModel {
    private String name;

    /**
     * start and finish use the same dotted day, month and year pattern, and nothing in this class
     * relates one to the other.
     */
    @DataTransformer(transFormWith = DateAndStringConverter.class, params = "dd.MM.yyyy")
    private Date start;

    @DataTransformer(transFormWith = DateAndStringConverter.class, params = "dd.MM.yyyy")
    private Date finish;

    /**
     * This is a self-reference. Because the link is many-to-one, several stories can name the same
     * next story.
     */
    @ManyToOne
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = StoryService.class)
    private StoryModel nextStory;

    @ManyToOne
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = GroupService.class)
    private GroupModel group;

    @ManyToOne
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = StoryStatusService.class)
    private StoryStatusModel status;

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
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = StoryFlowService.class)
    private StoryFlowModel storyFlow;

    @Override
    public String asValue() {
        return name;
    }

    @Override
    public GroupModel findInnerGroup() {
        // A project takes precedence over the story's own group: a project in group A and a story
        // group of B give A. If the project is set but has no group, the result is null and the
        // group field is not used as a fallback.
        return project != null ? project.getGroup() : group;
    }
}
