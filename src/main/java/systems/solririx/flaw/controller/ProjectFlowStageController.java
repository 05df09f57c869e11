/*
 * Serves project flow stages under /api/v2/flaw/project_flow_stage, with add, edit, list and
 * delete behaviour from the implemented interfaces, backed by ProjectFlowStageService. Unlike the
 * flow controller, it implements no GroupableController and registers no search entry, so stages
 * cannot be looked up through SearchEntityApi by a key from this class.
 */
package systems.solririx.flaw.controller;

import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import systems.solririx.flaw.form.ProjectFlowStageForm;
import systems.solririx.flaw.model.ProjectFlowStageModel;
import systems.solririx.flaw.service.ProjectFlowStageService;
import systems.solririx.shared.annotations.WebFormsSupport;
import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.controller.items.AddItemController;
import systems.solririx.shared.controller.items.DeleteItemController;
import systems.solririx.shared.controller.items.EditItemController;
import systems.solririx.shared.controller.items.ListItemController;
import systems.solririx.shared.utils.ApplicationContext;

@RestController
@RequestMapping("/api/v2/flaw/project_flow_stage")
@WebFormsSupport(ProjectFlowStageService.class)
@CrossOrigin
public class ProjectFlowStageController extends ApplicationContext implements AddItemController<ProjectFlowStageModel, ProjectFlowStageForm>,
        EditItemController<ProjectFlowStageModel, ProjectFlowStageForm>, ListItemController<ProjectFlowStageModel, ProjectFlowStageForm>,
        DeleteItemController {

    /**
     * The only constructor, so the WebContext that Spring injects here is the one this controller
     * works with. It is passed unchanged to ApplicationContext.
     */
    public ProjectFlowStageController(WebContext context) {
        super(context);
    }
}
