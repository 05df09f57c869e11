/*
 * Holds an HR form together with a list of work-log forms, shown as a list view offering download,
 * new and settings actions.
 */
package systems.solririx.flaw.form;

import java.util.List;

import lombok.Data;
import systems.solririx.shared.pojo_view.list.PojoListView;

@Data
@PojoListView(actions = {"download", "new", "settings"})
public class WorkLogSummaryForm {
    private HRForm hr;
    private List<WorkLogForm> workLogs;
}
