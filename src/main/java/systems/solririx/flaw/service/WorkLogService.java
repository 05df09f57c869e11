/*
 * Stores work log entries and builds monthly per-person summaries of them. preAdd and preEdit
 * credit an entry with no worker to HRService.me(), and edits also copy the project from the
 * linked issue. getWorkLog goes from the caller's groups to their teams and then to a page of
 * people. For each person it loads that month's entries through findByHrAndDate and converts them
 * to forms. The two private date helpers produce the month bounds that findByHrAndDate filters on.
 */
package systems.solririx.flaw.service;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Service;

import systems.solririx.flaw.form.WorkLogForm;
import systems.solririx.flaw.form.WorkLogSummaryForm;
import systems.solririx.flaw.model.GroupModel;
import systems.solririx.flaw.model.HRModel;
import systems.solririx.flaw.model.TeamModel;
import systems.solririx.flaw.model.WorkLogModel;
import systems.solririx.flaw.model.WorkingCalendarModel;
import systems.solririx.flaw.repo.WorkLogRepo;
import systems.solririx.shared.annotations.DataRetrieverDescription;
import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.controller.items.Transformable;
import systems.solririx.shared.exceptions.ItemForAddContainsIdException;
import systems.solririx.shared.exceptions.ItemNotFoundException;
import systems.solririx.shared.exceptions.UnmodifiedItemSaveAttemptException;
import systems.solririx.shared.repository.DefaultSearchSpecification;
import systems.solririx.shared.repository.QueryCase;

@Service
@DataRetrieverDescription(model = WorkLogModel.class, form = WorkLogForm.class, repo = WorkLogRepo.class)
public class WorkLogService extends GroupableService<WorkLogModel> implements
        Transformable<WorkLogModel, WorkLogForm> {

    public WorkLogService(WebContext holder) {
        super(holder);
    }

    @Override
    public WorkLogModel preEdit(WorkLogModel object, WorkLogModel original) throws UnmodifiedItemSaveAttemptException, ItemNotFoundException {
        // Whenever an issue is attached, the entry's project is overwritten with the issue's
        // project, so the two cannot disagree.
        if (object.getIssue() != null) {
            object.setProject(object.getIssue().getProject());
        }
        if (object.getHr() == null) {
            object.setHr(getBean(HRService.class).me());
        }
        return super.preEdit(object, original);
    }

    @Override
    public WorkLogModel preAdd(WorkLogModel object) throws ItemForAddContainsIdException {
        if (object.getHr() == null) {
            object.setHr(getBean(HRService.class).me());
        }
        return super.preAdd(object);
    }

    public List<WorkLogModel> findByHr(HRModel hr, GroupModel group) {
        // Matches userDataId against the remote id, as findByUserAndCalendar does.
        DefaultSearchSpecification<WorkLogModel> specification = QueryCase.equalsOf("userDataId", hr.getRemoteId())
                .specification()
                .addCase(QueryCase.equalsOf("group", group));
        return getRepository().findAll(specification);
    }

    public List<WorkLogModel> findByUserAndCalendar(HRModel model, WorkingCalendarModel calendarModel) {
        WorkLogRepo repo = getRepository();

        return repo.findAllByUserDataIdAndCalendarModel(model.getRemoteId(), calendarModel);
    }

    /**
     * Month is 1-based here and sets both date bounds. The values from, limit and page only page
     * the list of people, so a page can yield fewer summaries than people.
     */
    public List<WorkLogSummaryForm> getWorkLog(Integer year, Integer month, Long from, Integer limit, Integer page) {
        List<WorkLogSummaryForm> result = new ArrayList<>();
        Date lastDatePrevMonth = getLastDateOfPrevMonth(year, month);
        Date firstDayNextMonth = getFirstDateOfNextMonth(year, month);
        List<GroupModel> groups = getContext().getBean(GroupService.class).getMyGroup();
        List<TeamModel> teams = getBean(TeamInGroupService.class).getTeamByGroups(groups);
        List<HRModel> hrs = getBean(UserInTeamService.class).getHrByTeam(teams, from, limit, page);
        for (HRModel hr : hrs) {
            List<WorkLogModel> models = findByHrAndDate(hr, lastDatePrevMonth, firstDayNextMonth);

            List<WorkLogForm> forms = new ArrayList<>();
            for (WorkLogModel model : models) {
                forms.add(toForm(model));
            }

            // People with no entries in the month are left out of the result rather than returned
            // with an empty list.
            if (forms.isEmpty()) {
                continue;
            }
            WorkLogSummaryForm workLogSummaryForm = new WorkLogSummaryForm();
            workLogSummaryForm.setHr(getBean(HRService.class).toForm(hr));
            workLogSummaryForm.setWorkLogs(forms);
            result.add(workLogSummaryForm);
        }
        return result;
    }

    public List<WorkLogModel> findByHrAndDate(HRModel hr, Date lastDatePrevMonth, Date firstDayNextMonth) {
        // Selects entries between the two bounds for the person's remote id, then ANDs in
        // getAdditionalSpecification() from the base service.
        DefaultSearchSpecification<WorkLogModel> specification = QueryCase.more("date", lastDatePrevMonth)
                .specification()
                .addCase(QueryCase.less("date", firstDayNextMonth))
                .addCase(QueryCase.equalsOf("userDataId", hr.getRemoteId()));
        Specification<WorkLogModel> finalSpecification = getAdditionalSpecification().and(specification);
        return getRepository().findAll(finalSpecification);
    }

    private Date getLastDateOfPrevMonth(Integer year, Integer month) {
        Calendar cal = Calendar.getInstance();
        // Calendar months are 0-based, so subtracting 2 from a 1-based month gives the previous
        // month: month 3 becomes index 1, February. For month 1 the index is -1, which the lenient
        // Calendar rolls back to December of the year before.
        month -= 2;
        cal.set(year, month, 1, 23, 59, 59);
        // Keeps the 23:59:59 set above and moves to the month's last day, e.g. year 2024, month 3
        // gives 29 February 2024 23:59:59.
        cal.set(year, month, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        return cal.getTime();
    }

    private Date getFirstDateOfNextMonth(Integer year, Integer month) {
        Calendar cal = Calendar.getInstance();
        // The 1-based month passed unchanged as a 0-based index lands on the following month:
        // month 3 gives 1 April 00:00:00, and month 12 rolls over to 1 January of the next year.
        cal.set(year, month, 1, 0, 0 , 0);
        // Clears the milliseconds left over from Calendar.getInstance() so the bound falls exactly
        // at midnight.
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }
}
