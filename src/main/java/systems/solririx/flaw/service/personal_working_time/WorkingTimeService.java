/*
 * Working-time entries: month queries, optionally narrowed to one person, and filling related
 * references before a new entry is stored. The month queries compute two Calendar bounds around
 * the requested month and build a search specification from QueryCase conditions. They return one
 * page of results from the inherited find. preAdd runs the group, project, epic and story
 * assignments in that order before the parent's own preAdd.
 */
package systems.solririx.flaw.service.personal_working_time;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.domain.Page;
import org.springframework.stereotype.Service;

import systems.solririx.flaw.form.personal_working_time.WorkingTimeForm;
import systems.solririx.flaw.model.HRModel;
import systems.solririx.flaw.model.personal_working_time.WorkingTimeModel;
import systems.solririx.flaw.repo.personal_working_time.WorkingTimeRepo;
import systems.solririx.flaw.service.GroupableService;
import systems.solririx.flaw.service.HRService;
import systems.solririx.shared.annotations.DataRetrieverDescription;
import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.exceptions.ItemForAddContainsIdException;
import systems.solririx.shared.exceptions.ItemNotFoundException;
import systems.solririx.shared.repository.DefaultSearchSpecification;
import systems.solririx.shared.repository.QueryCase;

@Service
@DataRetrieverDescription(
        model = WorkingTimeModel.class,
        repo = WorkingTimeRepo.class,
        form = WorkingTimeForm.class
)
public class WorkingTimeService extends GroupableService<WorkingTimeModel> {

    private static final Logger log = LoggerFactory.getLogger(WorkingTimeService.class);

    public WorkingTimeService(WebContext holder) {
        super(holder);
    }

    /**
     * The month is 1-based. The bounds are the last day of the previous month at 23:59:59 and the
     * first midnight of the next month. Example: month 3 gives a lower bound on the last day of
     * February and an upper bound at 1 April 00:00, bracketing March. from, limit and page pass
     * unchanged to find, and only that page's content comes back, as a new modifiable list.
     */
    public List<WorkingTimeModel> getAllByYearAndMonth(Integer year, Integer month, Long from, Integer limit, Integer page) {
        Date lastDatePrevMonth = getLastDateOfPrevMonth(year, month);
        Date firstDayNextMonth = getFirstDateOfNextMonth(year, month);

        log.info("-----getAllWorkingTimeByYearAndMonth from " + lastDatePrevMonth + " to " + firstDayNextMonth + " excluded");

        DefaultSearchSpecification<WorkingTimeModel> spec = QueryCase.more("date", lastDatePrevMonth).specification()
                .addCase(QueryCase.less("date", firstDayNextMonth));
        Page<WorkingTimeModel> modelPages = find(spec, from, limit, page);
        return new ArrayList<>(modelPages.getContent());
    }

    public List<WorkingTimeModel> getAllByYearAndMonthAndPersonId(Integer year, Integer month, Long personId, Long from, Integer limit, Integer page) {
        Date lastDatePrevMonth = getLastDateOfPrevMonth(year, month);
        Date firstDayNextMonth = getFirstDateOfNextMonth(year, month);

        // The person is resolved first, so an unknown id fails with ItemNotFoundException before
        // any query runs. The entity itself, not the id, feeds the equality condition.
        HRModel person = getBean(HRService.class).findById(personId).orElseThrow(() -> new ItemNotFoundException(personId));

        log.info("-----getAllWorkingTimeByYearAndMonth by Person [" + person.getName() + "] from " + lastDatePrevMonth + " to " + firstDayNextMonth + " excluded");

        DefaultSearchSpecification<WorkingTimeModel> spec = QueryCase.more("date", lastDatePrevMonth).specification()
                .addCase(QueryCase.less("date", firstDayNextMonth)).addCase(QueryCase.equalsOf("person", person));
        Page<WorkingTimeModel> modelPages = find(spec, from, limit, page);
        return new ArrayList<>(modelPages.getContent());
    }

    /**
     * Subtracting 2 turns the 1-based month into the 0-based Calendar index of the previous month.
     * Day 1 is set first so that getActualMaximum reads that month's length and today's day of
     * month cannot roll the date forward. The second set keeps the 23:59:59 time. For month 1 the
     * index is -1, which the lenient Calendar reads as December of the year before.
     */
    private Date getLastDateOfPrevMonth(Integer year, Integer month) {
        Calendar cal = Calendar.getInstance();
        month -= 2;
        cal.set(year, month, 1, 23, 59, 59);
        cal.set(year, month, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        return cal.getTime();
    }

    /**
     * Used as is, the 1-based month equals the 0-based Calendar index of the following month;
     * month 12 becomes index 12, which rolls to January of the next year. Milliseconds are zeroed
     * so the bound is exactly midnight.
     */
    private Date getFirstDateOfNextMonth(Integer year, Integer month) {
        Calendar cal = Calendar.getInstance();
        cal.set(year, month, 1, 0, 0, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    @Override
    public WorkingTimeModel preAdd(WorkingTimeModel object) throws ItemForAddContainsIdException {
        super.assignGroup(object);
        assignProject(object);
        assignEpic(object);
        assignStory(object);
        return super.preAdd(object);
    }

    /**
     * Each assign step fills its reference from the model's own findInner lookup only when the
     * reference is null, so a value the caller set is kept; a null model is ignored.
     */
    public void assignProject(WorkingTimeModel model) {
        if (model == null) return;
        if (model.getProject() == null) {
            model.setProject(model.findInnerProject());
        }
    }

    public void assignEpic(WorkingTimeModel model) {
        if (model == null) return;
        if (model.getEpic() == null) {
            model.setEpic(model.findInnerEpic());
        }
    }

    public void assignStory(WorkingTimeModel model) {
        if (model == null) return;
        if (model.getStory() == null) {
            model.setStory(model.findInnerStory());
        }
    }

    @Override
    public WorkingTimeRepo getRepository() {
        return (WorkingTimeRepo) super.getRepository();
    }


}
