/*
 * REST endpoints under /api/v2/flaw/work_log let callers add, edit, list their own and delete work
 * log entries, using the defaults of the shared item interfaces and WorkLogService. A monthly
 * summary endpoint reads from UserWorkLogReportRepo instead. The static block registers a search
 * key once, when the class is loaded.
 */
package systems.solririx.flaw.controller;

import java.util.List;

import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import systems.solririx.flaw.form.WorkLogForm;
import systems.solririx.flaw.form.WorkLogSummaryForm;
import systems.solririx.flaw.model.WorkLogModel;
import systems.solririx.flaw.repo.UserWorkLogReportRepo;
import systems.solririx.flaw.service.WorkLogService;
import systems.solririx.shared.annotations.WebFormsSupport;
import systems.solririx.shared.annotations.security.Secured;
import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.controller.SearchEntityApi;
import systems.solririx.shared.controller.SearcherInfo;
import systems.solririx.shared.controller.items.AddItemController;
import systems.solririx.shared.controller.items.DeleteItemController;
import systems.solririx.shared.controller.items.EditItemController;
import systems.solririx.shared.controller.items.ListSelfItemsController;
import systems.solririx.shared.repository.DefaultSearchSpecification;
import systems.solririx.shared.repository.QueryCase;
import systems.solririx.shared.utils.ApplicationContext;

@RestController
@RequestMapping("/api/v2/flaw/work_log")
@WebFormsSupport(WorkLogService.class)
@CrossOrigin
@Secured
public class WorkLogController extends ApplicationContext implements AddItemController<WorkLogModel, WorkLogForm>,
        EditItemController<WorkLogModel, WorkLogForm>,
        ListSelfItemsController<WorkLogModel, WorkLogForm>,
        DeleteItemController {

    static {
        // Search key "work_log" matches on field "name" through WorkLogService.
        SearchEntityApi.registerSearch("work_log", new SearcherInfo("name", WorkLogService.class));
    }

    public WorkLogController(WebContext context) {
        super(context);
    }


    /**
     * Builds one specification with an equality case on month and then adds an equality case on
     * year. Rows come from the report repository, not from WorkLogService.
     */
    @GetMapping("/summary/year/{year}/month/{month}")
    public List<WorkLogSummaryForm> findByPeriod(@PathVariable("year") Integer year,
                                                 @PathVariable("month") Integer month) {
        DefaultSearchSpecification spec = QueryCase.equalsOf("month", month).specification();
        spec.addCase(QueryCase.equalsOf("year", year));
        return getBean(UserWorkLogReportRepo.class).findAll(spec);
    }

    @Override
    public WorkLogService getService() {
        return getBean(WorkLogService.class);
    }
}
