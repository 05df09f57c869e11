/*
 * Serves the issue flow REST endpoints under /api/v2/flaw/issue_flow. Add, edit, list and delete
 * come from the item controller interfaces it implements, and the class adds two endpoints of its
 * own: one reruns the service's afterAdd step for a stored flow, the other replaces a flow's
 * stages. Converting between flow models and forms copies the plain properties with BeanCopier and
 * hands each stage to IssueFlowStageController. Stage conversion rules therefore live in that
 * controller and apply both to stages nested in a flow and to a bare stage list.
 */
package systems.solririx.flaw.controller;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import systems.solririx.flaw.form.IssueFlowForm;
import systems.solririx.flaw.form.IssueFlowStageForm;
import systems.solririx.flaw.model.IssueFlowModel;
import systems.solririx.flaw.model.IssueFlowStageModel;
import systems.solririx.flaw.service.IssueFlowService;
import systems.solririx.shared.annotations.WebFormsSupport;
import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.controller.SearchEntityApi;
import systems.solririx.shared.controller.SearcherInfo;
import systems.solririx.shared.controller.items.AddItemController;
import systems.solririx.shared.controller.items.DeleteItemController;
import systems.solririx.shared.controller.items.EditItemController;
import systems.solririx.shared.controller.items.ListItemController;
import systems.solririx.shared.utils.ApplicationContext;
import systems.solririx.shared.utils.bean_copier.BeanCopier;

import static java.util.Objects.nonNull;
import static org.springframework.http.MediaType.APPLICATION_JSON_VALUE;

@RestController
@RequestMapping("/api/v2/flaw/issue_flow")
@WebFormsSupport(IssueFlowService.class)
@CrossOrigin
public class IssueFlowController extends ApplicationContext implements AddItemController<IssueFlowModel, IssueFlowForm>, EditItemController<IssueFlowModel, IssueFlowForm>, GroupableController, ListItemController<IssueFlowModel, IssueFlowForm>, DeleteItemController {
    static {
        // Runs once when the class is initialized, before any instance can exist. It registers the
        // issue_flow key with SearchEntityApi, pairing the name field with IssueFlowService.
        SearchEntityApi.registerSearch("issue_flow", new SearcherInfo("name", IssueFlowService.class));
    }

    public IssueFlowController(WebContext context) {
        super(context);
    }

    /**
     * Loads the flow by id and passes it to the service's afterAdd, so that step can run for a
     * flow that already exists. The response is true whenever no exception escapes.
     */
    @GetMapping("/board/create/{id}")
    public Boolean createBoard (@PathVariable Long id){
        IssueFlowModel flow = getService().findByIdOrThrow(id);
        getService().afterAdd(flow);
        return true;
    }

    @PutMapping (value = "/update_stages/{id}", produces = APPLICATION_JSON_VALUE, consumes = APPLICATION_JSON_VALUE)
    public List<IssueFlowStageForm> changeFlowStages (@PathVariable Long id, @RequestBody List<IssueFlowStageForm> stages){
        // Each incoming stage form is converted through IssueFlowStageController before the
        // service sees it. The response is built from the list updateStages returns, not from the
        // request body, so it shows whatever the service produced.
        List<IssueFlowStageModel> models = new ArrayList<>();
        stages.forEach(x-> models.add(getBean(IssueFlowStageController.class).fromForm(x)));
        return getService()
                .updateStages(id, models)
                .stream()
                .map(x-> getBean(IssueFlowStageController.class).toForm(x))
                .collect(Collectors.toList());
    }

    /**
     * Narrows the return type to IssueFlowService while delegating to the AddItemController
     * default. This lets createBoard and changeFlowStages call afterAdd and updateStages without a
     * cast.
     */
    @Override
    public IssueFlowService getService() {
        return AddItemController.super.getService();
    }

    @Override
    public IssueFlowForm toForm(IssueFlowModel model) {
        IssueFlowForm form = getBean(BeanCopier.class).copy(model, IssueFlowForm.class);
        // Stages are converted only when the model has a list. With a null list, the form keeps
        // whatever stages value BeanCopier produced.
        if(nonNull(model.getStages())){
            IssueFlowStageController flowStageController = getBean(IssueFlowStageController.class);
            ArrayList<IssueFlowStageForm> flowStages = new ArrayList<>();
            for (IssueFlowStageModel flowStage : model.getStages()) {
                flowStages.add(flowStageController.toForm(flowStage));
            }
            form.setStages(flowStages);
        }


        return form;
    }

    @Override
    public IssueFlowModel fromForm(IssueFlowForm form) {
        IssueFlowModel model = getBean(BeanCopier.class).copy(form, IssueFlowModel.class);
        // Same null rule as toForm. A non-null stage list is rebuilt one stage at a time, in its
        // original order, through IssueFlowStageController.
        if(nonNull(form.getStages())){
            IssueFlowStageController flowStageController = getBean(IssueFlowStageController.class);
            ArrayList<IssueFlowStageModel> flowStages = new ArrayList<>();
            for (IssueFlowStageForm flowStage : form.getStages()) {
                flowStages.add(flowStageController.fromForm(flowStage));
            }
            model.setStages(flowStages);
        }
        return model;
    }
}
