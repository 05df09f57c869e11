/*
 * Manages working calendars by group, year and month. Adds and edits both pass through preAdd,
 * which sets a missing type to 1 and rejects any type above 1. The exception escapes through
 * @SneakyThrows. findByYearAndMonth fetches one calendar for a period, and checkDuplicateCalendar
 * lets callers test for a clash before saving.
 */
package systems.solririx.flaw.service;

import lombok.SneakyThrows;
import org.springframework.stereotype.Service;

import systems.solririx.flaw.exception.WorkingCalendarException;
import systems.solririx.flaw.form.WorkingCalendarForm;
import systems.solririx.flaw.model.GroupModel;
import systems.solririx.flaw.model.WorkingCalendarModel;
import systems.solririx.flaw.repo.WorkingCalendarRepo;
import systems.solririx.shared.annotations.DataRetrieverDescription;
import systems.solririx.shared.annotations.DeleteStrategy;
import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.exceptions.ItemForAddContainsIdException;
import systems.solririx.shared.exceptions.ItemNotFoundException;
import systems.solririx.shared.exceptions.UnmodifiedItemSaveAttemptException;
import systems.solririx.shared.repository.DefaultSearchSpecification;
import systems.solririx.shared.repository.QueryCase;

@Service
@DataRetrieverDescription(
        model = WorkingCalendarModel.class,
        form = WorkingCalendarForm.class,
        repo = WorkingCalendarRepo.class)
@DeleteStrategy(2)
public class WorkingCalendarService extends GroupableService<WorkingCalendarModel> {
    public WorkingCalendarService(WebContext holder) {
        super(holder);
    }

    @Override
    @SneakyThrows
    public WorkingCalendarModel preAdd(WorkingCalendarModel object) throws ItemForAddContainsIdException {
        if (object.getType() == null) {
            object.setType(1);
        }

        // Types 1 and below pass; type 2, for example, fails with "Calendar is not editable"
        // before the base preAdd runs.
        if (object.getType() > 1) {
            throw new WorkingCalendarException("Calendar is not editable");
        }

        return super.preAdd(object);
    }

    @Override
    @SneakyThrows
    public WorkingCalendarModel preEdit(WorkingCalendarModel object, WorkingCalendarModel original) throws UnmodifiedItemSaveAttemptException, ItemNotFoundException {
        // Edits get the same type default and the same type check as adds.
        return preAdd(object);
    }

    @SneakyThrows
    public WorkingCalendarModel findByYearAndMonth(Integer year, Integer month) {
        WorkingCalendarRepo repo = getRepository();

        // Returns the first calendar for the period with no group filter. When none exists,
        // ItemNotFoundException is thrown undeclared through @SneakyThrows.
        return repo.findFirstByYearAndMonth(year, month)
                .orElseThrow(() -> new ItemNotFoundException("No WorkCalendar with this year/ month"));
    }

    public boolean checkDuplicateCalendar(WorkingCalendarForm form, boolean edit) {
        // Throws through findByIdOrThrow when the form's group id matches no group.
        GroupModel group = getBean(GroupService.class).findByIdOrThrow(form.getGroup());
        DefaultSearchSpecification<WorkingCalendarModel> specification = new DefaultSearchSpecification<>();
        specification.addCase(QueryCase.equalsOf("year", form.getYear()));
        specification.addCase(QueryCase.equalsOf("month", form.getMonth()));
        specification.addCase(QueryCase.equalsOf("group", group));

        // On edit the calendar's own id is excluded, so re-saving a calendar with the same year,
        // month and group does not count as its own duplicate.
        if (edit) {
            specification.addCase(QueryCase.notEqualsOf("id", form.getId()));
        }

        return getRepository().count(specification) > 0;
    }
}
