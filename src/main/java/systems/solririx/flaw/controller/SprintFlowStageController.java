/*
 * Serves sprint flow stages under /api/v2/flaw/sprint_flow_stage, with add, edit, list and delete
 * behaviour from the implemented interfaces, backed by SprintFlowStageService. Like the project
 * flow stage controller, it has no GroupableController and no search registration, so stages are
 * reached only through these item endpoints.
 */
package systems.solririx.flaw.controller;

import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import systems.solririx.flaw.form.SprintFlowStageForm;
import systems.solririx.flaw.model.SprintFlowStageModel;
import systems.solririx.flaw.service.SprintFlowStageService;
import systems.solririx.shared.annotations.WebFormsSupport;
import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.controller.items.AddItemController;
import systems.solririx.shared.controller.items.DeleteItemController;
import systems.solririx.shared.controller.items.EditItemController;
import systems.solririx.shared.controller.items.ListItemController;
import systems.solririx.shared.utils.ApplicationContext;

@RestController
@RequestMapping("/api/v2/flaw/sprint_flow_stage")
@WebFormsSupport(SprintFlowStageService.class)
@CrossOrigin
public class SprintFlowStageController  extends ApplicationContext implements AddItemController<SprintFlowStageModel, SprintFlowStageForm>,
        EditItemController<SprintFlowStageModel, SprintFlowStageForm>, ListItemController<SprintFlowStageModel, SprintFlowStageForm>,
        DeleteItemController {
    /**
     * As the only constructor, this is what Spring uses, and it needs a WebContext. The context is
     * forwarded unchanged to ApplicationContext.
     */
    public SprintFlowStageController(WebContext context) {
        super(context);
    }
}
