/*
 * Serves solution type records under /api/v2/flaw/solution_type. Add, edit, list, group and delete
 * behaviour comes from the implemented interfaces, with SolutionTypeService as the backing service
 * named in @WebFormsSupport. The class itself only registers a search entry and defines its
 * constructor.
 */
package systems.solririx.flaw.controller;

import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import systems.solririx.flaw.form.SolutionTypeForm;
import systems.solririx.flaw.model.SolutionTypeModel;
import systems.solririx.flaw.service.SolutionTypeService;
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
@RequestMapping("/api/v2/flaw/solution_type")
@WebFormsSupport(SolutionTypeService.class)
@CrossOrigin
public class SolutionTypeController extends ApplicationContext implements AddItemController<SolutionTypeModel, SolutionTypeForm>,
        EditItemController<SolutionTypeModel, SolutionTypeForm>, ListItemController<SolutionTypeModel, SolutionTypeForm>, GroupableController,
        DeleteItemController {

    static {
        // Runs once at class initialization, so it happens before any instance exists. It
        // registers "solution_type" with a SearcherInfo built from "name" and SolutionTypeService.
        SearchEntityApi.registerSearch("solution_type", new SearcherInfo("name", SolutionTypeService.class));
    }

    /**
     * Sole constructor, which Spring uses. It requires a WebContext and passes it directly to
     * ApplicationContext.
     */
    public SolutionTypeController(WebContext context) {
        super(context);
    }
}
