/*
 * Stores one entry of logged time: the person, the date, an optional issue or project, a group,
 * and a working calendar. findInnerGroup resolves the group in priority order: the issue, then the
 * project, then the entry's own group. Each link is many-to-one and marked for
 * IdToObjectTransformer with its service.
 */
package systems.solririx.flaw.model;

import jakarta.persistence.Entity;
import jakarta.persistence.ManyToOne;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

import systems.solririx.flaw.service.GroupService;
import systems.solririx.flaw.service.HRService;
import systems.solririx.flaw.service.ProjectService;
import systems.solririx.flaw.service.WorkingCalendarService;
import systems.solririx.flaw.service.issue.IssueService;
import systems.solririx.shared.annotations.ObjectByIdPresentation;
import systems.solririx.shared.model.UserAssignableEntity;
import systems.solririx.shared.utils.bean_copier.DataTransformer;
import systems.solririx.shared.utils.bean_copier.DateAndStringConverter;
import systems.solririx.shared.utils.bean_copier.IdToObjectTransformer;

/**
 * Time a person logged; amount is in hours.
 */
@Data
@Entity
@EqualsAndHashCode(callSuper = false)
public class WorkLogModel extends UserAssignableEntity implements GroupableModel {
    /**
     * This is a wrapper Integer, so it holds whole hours or null.
     */
    private Integer amount;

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
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = HRService.class)
    private HRModel hr;

    @ManyToOne
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = GroupService.class)
    private GroupModel group;

    /**
     * The link names a working calendar resolved through WorkingCalendarService; this class does
     * not read it.
     */
    @ManyToOne
    @ObjectByIdPresentation
    @DataTransformer(transFormWith = IdToObjectTransformer.class, additionalClass = WorkingCalendarService.class)
    private WorkingCalendarModel calendarModel;

    @DataTransformer(transFormWith = DateAndStringConverter.class, params = "dd.MM.yyyy")
    private Date date;

    private String description;

    /**
     * This Boolean has no default, so it stays null until it is set.
     */
    private Boolean idleTime;

    @Override
    public String asValue() {
        // An amount of 8 gives "8"; a null amount gives the string "null".
        return String.valueOf(amount);
    }

    @Override
    public GroupModel findInnerGroup() {
        // An issue wins even when its group is null, in which case null is returned. Example: an
        // issue in group A and a project in group B give A; no issue and the project give B.
        if (issue != null) {
            return issue.getGroup();
        }
        return project != null ? project.getGroup() : group;
    }
}
