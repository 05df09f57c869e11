/*
 * Serves priority records over REST under /api/v2/flaw/priority. Creating, editing, listing,
 * grouping and deleting all come from the implemented controller interfaces, with PriorityService
 * named in @WebFormsSupport as the backing service. The class declares no handlers of its own. It
 * only registers a name-based search entry and passes its WebContext up to ApplicationContext.
 */
package systems.solririx.flaw.controller;

import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import systems.solririx.flaw.form.PriorityForm;
import systems.solririx.flaw.model.PriorityModel;
import systems.solririx.flaw.service.PriorityService;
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
@RequestMapping("/api/v2/flaw/priority")
@WebFormsSupport(PriorityService.class)
@CrossOrigin
public class PriorityController extends ApplicationContext implements AddItemController<PriorityModel, PriorityForm>,
        EditItemController<PriorityModel, PriorityForm>, GroupableController, ListItemController<PriorityModel, PriorityForm>, DeleteItemController {

    static {
        // Runs once, when the class is initialized, so the "priority" search entry exists before
        // any instance handles a request. The SearcherInfo is built from "name" and
        // PriorityService.
        SearchEntityApi.registerSearch("priority", new SearcherInfo("name", PriorityService.class));
    }

    /**
     * As the only constructor, this is the one Spring uses, so a WebContext bean must be
     * available. It is handed unchanged to ApplicationContext.
     */
    public PriorityController(WebContext context) {
        super(context);
    }
}
