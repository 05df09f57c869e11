/*
 * REST endpoints under /api/v2/flaw/work_calendar offer add, edit, list and delete for working
 * calendars through the shared item interfaces and WorkingCalendarService. add, edit and delete
 * are overridden only to put a ROLE_WC requirement on them, and each then calls the interface
 * default unchanged. Listing and the year-and-month lookup carry no such role annotation. The
 * lookup copies the service's calendar into a form with the injected BeanCopier.
 */
package systems.solririx.flaw.controller;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import systems.solririx.flaw.form.WorkingCalendarForm;
import systems.solririx.flaw.model.WorkingCalendarModel;
import systems.solririx.flaw.service.WorkingCalendarService;
import systems.solririx.shared.annotations.WebFormsSupport;
import systems.solririx.shared.annotations.security.WithRole;
import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.controller.SearchEntityApi;
import systems.solririx.shared.controller.SearcherInfo;
import systems.solririx.shared.controller.items.AddItemController;
import systems.solririx.shared.controller.items.DeleteItemController;
import systems.solririx.shared.controller.items.EditItemController;
import systems.solririx.shared.controller.items.ListItemController;
import systems.solririx.shared.exceptions.ItemDoesNotContainsIdValueException;
import systems.solririx.shared.exceptions.ItemForAddContainsIdException;
import systems.solririx.shared.exceptions.ItemNotFoundException;
import systems.solririx.shared.exceptions.ItemNotUserException;
import systems.solririx.shared.exceptions.UnmodifiedItemSaveAttemptException;
import systems.solririx.shared.utils.ApplicationContext;
import systems.solririx.shared.utils.bean_copier.BeanCopier;

@RestController
@RequestMapping("/api/v2/flaw/work_calendar")
@WebFormsSupport(WorkingCalendarService.class)
@CrossOrigin
public class WorkingCalendarController extends ApplicationContext implements AddItemController<WorkingCalendarModel, WorkingCalendarForm>,
        EditItemController<WorkingCalendarModel, WorkingCalendarForm>,
        ListItemController<WorkingCalendarModel, WorkingCalendarForm>,
        DeleteItemController {

    /**
     * Used only by findByYearAndMonth to turn the model into a form.
     */
    private final BeanCopier copier;

    static {
        // Search key "wc" matches on "name", the same field that getDefaultField returns.
        SearchEntityApi.registerSearch("wc", new SearcherInfo("name", WorkingCalendarService.class));
    }

    public WorkingCalendarController(WebContext context,
                                     BeanCopier copier) {
        super(context);
        this.copier = copier;
    }

    /**
     * The role annotation is the only change; the body forwards the form to the AddItemController
     * default.
     */
    @WithRole("ROLE_WC")
    @Override
    public ResponseEntity<WorkingCalendarForm> add(WorkingCalendarForm model) throws ItemForAddContainsIdException {
        return AddItemController.super.add(model);
    }

    @WithRole("ROLE_WC")
    @Override
    public ResponseEntity<WorkingCalendarForm> edit(WorkingCalendarForm object) throws ItemForAddContainsIdException, ItemDoesNotContainsIdValueException, UnmodifiedItemSaveAttemptException, ItemNotFoundException {
        return EditItemController.super.edit(object);
    }

    /**
     * The ROLE_WC check is added to delete, and removal is left to the DeleteItemController
     * default.
     */
    @WithRole("ROLE_WC")
    @Override
    public void delete(Long id) throws ItemNotUserException, ItemNotFoundException {
        DeleteItemController.super.delete(id);
    }

    @Override
    public WorkingCalendarService getService() {
        // Narrowed to WorkingCalendarService so findByYearAndMonth is reachable.
        return getContext().getBean(WorkingCalendarService.class);
    }

    @GetMapping("/year/{year}/month/{month}")
    public WorkingCalendarForm findByYearAndMonth(@PathVariable Integer year, @PathVariable Integer month) {
        // What happens when no calendar exists for the month depends on the service and the
        // copier, since the result is passed through without a check.
        return copier.copy(getService().findByYearAndMonth(year, month), WorkingCalendarForm.class);
    }

    /**
     * Returns "name", the same field used in the "wc" search registration.
     */
    public String getDefaultField() {
        return "name";
    }
}
