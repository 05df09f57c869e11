/*
 * REST controller for currencies at /api/v2/flaw/currency. It provides add, edit, list and delete
 * through the shared item interfaces and registers currencies for entity search on their name
 * field. getService resolves CurrencyService from the context, so every inherited operation runs
 * against that service.
 */
package systems.solririx.flaw.controller;

import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import systems.solririx.flaw.form.CurrencyForm;
import systems.solririx.flaw.model.CurrencyModel;
import systems.solririx.flaw.service.CurrencyService;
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
@RequestMapping("/api/v2/flaw/currency")
@WebFormsSupport(CurrencyService.class)
@CrossOrigin
public class CurrencyController extends ApplicationContext implements AddItemController<CurrencyModel, CurrencyForm>,EditItemController<CurrencyModel, CurrencyForm>,
        ListItemController<CurrencyModel, CurrencyForm>,
        DeleteItemController{

    static {
        // A static initializer, so the "currency" search entry exists once the class has loaded,
        // before any request reaches this controller.
        SearchEntityApi.registerSearch("currency",new SearcherInfo("name", CurrencyService.class));
    }

    public CurrencyController(WebContext context) {
        super(context);
    }

    @Override
    public CurrencyService getService() {
        // Fetches the bean from the context on each call instead of holding it in a field, and
        // returns it as CurrencyService for the inherited item operations.
        return getContext().getBean(CurrencyService.class);
    }

}
