/*
 * Exposes two read-only REST endpoints that list working-time records for a given year and month,
 * the second also narrowed to one person. Each endpoint passes the path values and the optional
 * paging parameters to the service from getService, then turns the returned models into forms with
 * transformToForm. The class also implements the shared add, edit, list and delete item-controller
 * interfaces and overrides getService, which is where it names WorkingTimeService as its service.
 */
package systems.solririx.flaw.controller.personal_working_time;

import java.util.ArrayList;
import java.util.List;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import systems.solririx.flaw.form.personal_working_time.WorkingTimeForm;
import systems.solririx.flaw.model.personal_working_time.WorkingTimeModel;
import systems.solririx.flaw.service.personal_working_time.WorkingTimeService;
import systems.solririx.shared.annotations.WebFormsSupport;
import systems.solririx.shared.annotations.security.WithRole;
import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.controller.items.AddItemController;
import systems.solririx.shared.controller.items.DeleteItemController;
import systems.solririx.shared.controller.items.EditItemController;
import systems.solririx.shared.controller.items.ListItemController;
import systems.solririx.shared.utils.ApplicationContext;

@RestController
@RequestMapping("/api/v2/flaw/working_time")
@WebFormsSupport(WorkingTimeService.class)
@CrossOrigin
public class WorkingTimeController extends ApplicationContext implements AddItemController<WorkingTimeModel, WorkingTimeForm>,
        EditItemController<WorkingTimeModel, WorkingTimeForm>, ListItemController<WorkingTimeModel, WorkingTimeForm>,
        DeleteItemController {

    public WorkingTimeController(WebContext context) {
        super(context);
    }

    @WithRole
    @GetMapping("/findBy/year/{year}/month/{month}")
    public ResponseEntity<List<WorkingTimeForm>> getAllByYearAndMonth(@PathVariable("year") Integer year, @PathVariable("month") Integer month,
                                                                      @RequestParam(value = "from", required = false) Long from,
                                                                      @RequestParam(value = "limit", required = false) Integer limit,
                                                                      @RequestParam(value = "page", required = false) Integer page) {
        // from, limit and page are optional query parameters and reach the service as null when
        // omitted, so the service decides what a missing paging value means.
        List<WorkingTimeModel> data = getService().getAllByYearAndMonth(year, month, from, limit, page);
        return ResponseEntity.ok(transformToForm(data));
    }

    @WithRole
    @GetMapping("/findBy/year/{year}/month/{month}/personId/{personId}")
    public ResponseEntity<List<WorkingTimeForm>> getAllByYearAndMonthAndPerson(@PathVariable("year") Integer year, @PathVariable("month") Integer month,
                                                                      @PathVariable("personId") Long personId,
                                                                      @RequestParam(value = "from", required = false) Long from,
                                                                      @RequestParam(value = "limit", required = false) Integer limit,
                                                                      @RequestParam(value = "page", required = false) Integer page) {
        // Same flow as the year-and-month endpoint, with personId as an extra filter before the
        // optional paging values.
        List<WorkingTimeModel> data = getService().getAllByYearAndMonthAndPersonId(year, month, personId, from, limit, page);
        return ResponseEntity.ok(transformToForm(data));
    }

    @Override
    public WorkingTimeService getService() {
        // The service is looked up from the context on every call rather than held in a field, so
        // each request uses whatever bean the context returns at that moment.
        return getBean(WorkingTimeService.class);
    }

    /**
     * Converts each model through toForm and keeps the input order; an empty list gives an empty
     * list, while a null list throws NullPointerException in the for-each loop.
     */
    private List<WorkingTimeForm> transformToForm(List<WorkingTimeModel> models){
        List<WorkingTimeForm> result = new ArrayList<>();
        for (WorkingTimeModel item : models) result.add(toForm(item));
        return result;
    }
}
