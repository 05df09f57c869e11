/*
 * REST endpoints under /api/v2/flaw/work_type let callers add, edit, list and delete work types
 * through the defaults of the shared item interfaces and GroupableController, backed by
 * WorkTypeService. A static block registers a name search once, when the class is loaded.
 */
package systems.solririx.flaw.controller;

import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import systems.solririx.flaw.form.WorkTypeForm;
import systems.solririx.flaw.model.WorkTypeModel;
import systems.solririx.flaw.service.WorkTypeService;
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
@RequestMapping("/api/v2/flaw/work_type")
@WebFormsSupport(WorkTypeService.class)
@CrossOrigin
public class WorkTypeController extends ApplicationContext implements AddItemController<WorkTypeModel, WorkTypeForm>,
        EditItemController<WorkTypeModel, WorkTypeForm>, GroupableController,
        ListItemController<WorkTypeModel, WorkTypeForm>, DeleteItemController {

    static {
        // Search key "work_type" looks up "name" through WorkTypeService, the same service
        // given to WebFormsSupport.
        SearchEntityApi.registerSearch("work_type", new SearcherInfo("name", WorkTypeService.class));
    }

    /**
     * The WebContext is handed to the ApplicationContext base. It is the only state this
     * controller holds.
     */
    public WorkTypeController(WebContext context) {
        super(context);
    }
}
