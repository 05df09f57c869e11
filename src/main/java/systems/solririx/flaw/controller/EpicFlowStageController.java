/*
 * Serves epic flow stage records as a REST resource under /api/v2/flaw/epic_flow_stage, with
 * EpicFlowStageService named in the forms annotation. The class holds nothing but a constructor.
 * It implements the add, edit, list and delete interfaces but not GroupableController, and it
 * registers no search key with SearchEntityApi.
 */
package systems.solririx.flaw.controller;

import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import systems.solririx.flaw.form.EpicFlowStageForm;
import systems.solririx.flaw.model.EpicFlowStageModel;
import systems.solririx.flaw.service.EpicFlowStageService;
import systems.solririx.shared.annotations.WebFormsSupport;
import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.controller.items.AddItemController;
import systems.solririx.shared.controller.items.DeleteItemController;
import systems.solririx.shared.controller.items.EditItemController;
import systems.solririx.shared.controller.items.ListItemController;
import systems.solririx.shared.utils.ApplicationContext;

@RestController
@RequestMapping("/api/v2/flaw/epic_flow_stage")
@WebFormsSupport(EpicFlowStageService.class)
@CrossOrigin
public class EpicFlowStageController extends ApplicationContext implements
        AddItemController<EpicFlowStageModel, EpicFlowStageForm>,
        EditItemController<EpicFlowStageModel, EpicFlowStageForm>,
        ListItemController<EpicFlowStageModel, EpicFlowStageForm>,
        DeleteItemController {
    /**
     * The WebContext injected by Spring is passed unchanged to ApplicationContext, which the
     * implemented interfaces reach for context.
     */
    public EpicFlowStageController(WebContext context) {
        super(context);
    }
}
