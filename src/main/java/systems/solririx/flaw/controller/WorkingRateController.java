/*
 * REST endpoints under /api/v2/flaw/working_rate let callers add, edit, list and delete working
 * rates, backed by WorkingRateService. All handling comes from the shared item interfaces'
 * defaults. The class itself only registers a search key and takes its context.
 */
package systems.solririx.flaw.controller;

import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import systems.solririx.flaw.form.WorkingRateForm;
import systems.solririx.flaw.model.WorkingRateModel;
import systems.solririx.flaw.service.WorkingRateService;
import systems.solririx.shared.annotations.WebFormsSupport;
import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.controller.SearchEntityApi;
import systems.solririx.shared.controller.SearcherInfo;
import systems.solririx.shared.controller.items.AddItemController;
import systems.solririx.shared.controller.items.DeleteItemController;
import systems.solririx.shared.controller.items.EditItemController;
import systems.solririx.shared.controller.items.ListItemController;
import systems.solririx.shared.utils.ApplicationContext;

@RestController
@RequestMapping("/api/v2/flaw/working_rate")
@WebFormsSupport(WorkingRateService.class)
@CrossOrigin
public class WorkingRateController extends ApplicationContext implements AddItemController<WorkingRateModel, WorkingRateForm>,
        EditItemController<WorkingRateModel, WorkingRateForm>,
        ListItemController<WorkingRateModel, WorkingRateForm>,
        DeleteItemController {

    static {
        // Search key "wr" matches on field "name" through WorkingRateService.
        SearchEntityApi.registerSearch("wr", new SearcherInfo("name", WorkingRateService.class));
    }

    /**
     * The WebContext goes to the ApplicationContext base, and no other state is held.
     */
    public WorkingRateController(WebContext context) {
        super(context);
    }
}
