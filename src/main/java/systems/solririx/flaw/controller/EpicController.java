/*
 * Serves epic records as a REST resource under /api/v2/flaw/epic, with EpicService named in the
 * forms annotation. The class declares no request handlers of its own, so any handling it offers
 * comes from the implemented item, grouping and workflow interfaces and the ApplicationContext
 * superclass. Its own code does two things: it registers the "epic" search key, and it tells the
 * workflow interface where an epic's flow is found.
 */
package systems.solririx.flaw.controller;

import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import systems.solririx.flaw.form.EpicForm;
import systems.solririx.flaw.model.EpicFlowModel;
import systems.solririx.flaw.model.EpicModel;
import systems.solririx.flaw.service.EpicService;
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
@RequestMapping("/api/v2/flaw/epic")
@WebFormsSupport(EpicService.class)
@CrossOrigin
public class EpicController extends ApplicationContext implements
        AddItemController<EpicModel, EpicForm>,
        GroupableController,
        EditItemController<EpicModel, EpicForm>,
        ListItemController<EpicModel, EpicForm>,
        DeleteItemController,
        WorkFlowController<EpicModel, EpicForm, EpicFlowModel> {

    static {
        // Runs once, when the JVM initializes this class, so the "epic" key (the last segment of
        // the request mapping) is bound to the "name" field and EpicService only after the
        // controller class is loaded; an exception thrown here would fail class initialization.
        SearchEntityApi.registerSearch("epic", new SearcherInfo("name", EpicService.class));
    }

    public EpicController(WebContext context) {
        super(context);
    }

    @Override
    public EpicFlowModel getFlow(EpicModel model) {
        // Resolves the flow for the workflow interface by delegating to the model's getEpicFlow.
        // No lookup of its own happens here, so the result is whatever the model returns.
        return model.getEpicFlow();
    }
}
