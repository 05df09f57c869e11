/*
 * Serves salary records under /api/v2/flaw/salary, with add, edit, list and delete behaviour from
 * the implemented interfaces, backed by SalaryService. It adds one read endpoint that finds a
 * salary from an HR id. That endpoint first resolves the HR record through HRService, then asks
 * SalaryService for the matching current salary. No search key is registered here.
 */
package systems.solririx.flaw.controller;

import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import systems.solririx.flaw.form.SalaryForm;
import systems.solririx.flaw.model.SalaryModel;
import systems.solririx.flaw.service.HRService;
import systems.solririx.flaw.service.SalaryService;
import systems.solririx.shared.annotations.WebFormsSupport;
import systems.solririx.shared.annotations.security.WithRole;
import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.controller.items.AddItemController;
import systems.solririx.shared.controller.items.DeleteItemController;
import systems.solririx.shared.controller.items.EditItemController;
import systems.solririx.shared.controller.items.ListItemController;
import systems.solririx.shared.utils.ApplicationContext;

@RestController
@RequestMapping("/api/v2/flaw/salary")
@WebFormsSupport(SalaryService.class)
@CrossOrigin
public class SalaryController extends ApplicationContext implements AddItemController<SalaryModel, SalaryForm>,
        EditItemController<SalaryModel, SalaryForm>, ListItemController<SalaryModel, SalaryForm>, DeleteItemController {

    public SalaryController(WebContext context) {
        super(context);
    }

    @Override
    public SalaryService getService() {
        // Fetched from the context on each call, not cached. findByHR below goes through this same
        // lookup.
        return getBean(SalaryService.class);
    }


    @WithRole
    @GetMapping("/latest/{hr}")
    public SalaryModel findByHR(@PathVariable Long hr){
        // Two steps in order: the HR entity is loaded with findByIdOrThrow, and then that entity,
        // not the raw id, is passed to findUsersCurrentSalary. The result is returned directly as
        // the response body.
        return getService().findUsersCurrentSalary(getBean(HRService.class).findByIdOrThrow(hr));
    }

}
