/*
 * Collects a salary calculation outcome: the calendar form, one salary entry per person, and
 * free-text notes. Callers fetch a person's entry through findOrNewByProjectAndUser, which matches
 * on the person's id and creates and appends an entry on first sight, so repeated calls for the
 * same person all add into a single entry.
 */
package systems.solririx.flaw.response;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import lombok.Data;
import systems.solririx.flaw.form.WorkingCalendarForm;
import systems.solririx.flaw.model.HRModel;

@Data
public class CalculationResult {
    private WorkingCalendarForm calendar;
    private List<UserInProjectSalary> workLogs = new ArrayList<>();
    private List<String> notes = new ArrayList<>();

    public UserInProjectSalary findOrNewByProjectAndUser(HRModel humanResourceModel) {
        for (UserInProjectSalary salary : workLogs) {
            // Matching is by id only, so two distinct HRModel objects with the same id share one
            // entry.
            if (Objects.equals(salary.getUser().getId(), humanResourceModel.getId())) {
                return salary;
            }
        }
        // No entry for this person yet: the new one is added to workLogs before returning, so the
        // next lookup finds it.
        UserInProjectSalary entry = new UserInProjectSalary();
        entry.setUser(humanResourceModel);
        workLogs.add(entry);
        return entry;
    }
}
