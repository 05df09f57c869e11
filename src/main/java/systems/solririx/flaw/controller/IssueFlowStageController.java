/*
 * Serves add, edit, list and delete endpoints for issue flow stages under
 * /api/v2/flaw/issue_flow_stage. It also supplies the stage conversions IssueFlowController uses
 * for nested and bulk stage updates. Instead of a generic property copy, toForm and fromForm move
 * id and position directly and convert the prev, current and next statuses through
 * IssueStatusController. Each status therefore becomes its own form or model object rather than a
 * shared reference.
 */
package systems.solririx.flaw.controller;

import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import systems.solririx.flaw.form.IssueFlowStageForm;
import systems.solririx.flaw.form.IssueStatusForm;
import systems.solririx.flaw.model.IssueFlowStageModel;
import systems.solririx.flaw.model.IssueStatusModel;
import systems.solririx.flaw.service.IssueFlowStageService;
import systems.solririx.shared.annotations.WebFormsSupport;
import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.controller.items.AddItemController;
import systems.solririx.shared.controller.items.DeleteItemController;
import systems.solririx.shared.controller.items.EditItemController;
import systems.solririx.shared.controller.items.ListItemController;
import systems.solririx.shared.utils.ApplicationContext;

@RestController
@RequestMapping("/api/v2/flaw/issue_flow_stage")
@WebFormsSupport(IssueFlowStageService.class)
@CrossOrigin
public class IssueFlowStageController  extends ApplicationContext
        implements AddItemController<IssueFlowStageModel, IssueFlowStageForm>,
        EditItemController<IssueFlowStageModel, IssueFlowStageForm>,
        ListItemController<IssueFlowStageModel, IssueFlowStageForm>,
        DeleteItemController {
    public IssueFlowStageController(WebContext context) {
        super(context);
    }

    @Override
    public IssueFlowStageForm toForm(IssueFlowStageModel model) {
        // Fields are set by hand, not copied. A property added to the stage model or form is not
        // carried across until it is also added here and in fromForm.
        IssueStatusController issueBean = getBean(IssueStatusController.class);
        IssueFlowStageForm form =  new IssueFlowStageForm();
        form.setId(model.getId());
        form.setPosition(model.getPosition());
        form.setPrevStatus(issueBean.toForm(model.getPrevStatus()));
        form.setCurrentStatus(issueBean.toForm(model.getCurrentStatus()));
        form.setNexStatus(issueBean.toForm(model.getNexStatus()));
        return form;
    }

    @Override
    public IssueFlowStageModel fromForm(IssueFlowStageForm form) {
        // Mirror of toForm. The three status forms are each turned into status models by
        // IssueStatusController, and a new stage model takes its id and position from the form.
        IssueStatusController issueBean = getBean(IssueStatusController.class);
        IssueFlowStageModel model =  new IssueFlowStageModel();
        model.setId(form.getId());
        model.setPosition(form.getPosition());
        model.setPrevStatus(issueBean.fromForm(form.getPrevStatus()));
        model.setCurrentStatus(issueBean.fromForm(form.getCurrentStatus()));
        model.setNexStatus(issueBean.fromForm(form.getNexStatus()));
        return model;
    }
}
