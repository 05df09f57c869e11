/*
 * Moves an entity through the stages of its flow, finding every getter and setter by reflection.
 * getStageFromFlow loads the entity by id, gets its flow from getFlow, and picks the stage whose
 * getCurrentStatus equals the entity's getStatus. promote and demote take that stage's
 * getNexStatus or getPrevStatus, set it on a cloned copy through setStatus, save the copy, and
 * return a holder from createFormHolder. createFormHolder asks the stage again whether a forward
 * and a back step exist. Implementers supply getFlow and the service, and the entity, flow and
 * stage classes must expose public methods with exactly these names.
 */
package systems.solririx.flaw.controller;

import java.lang.reflect.Method;
import java.util.List;

import lombok.SneakyThrows;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RestController;

import systems.solririx.flaw.exception.IssueFlowException;
import systems.solririx.flaw.exception.WorkFlowException;
import systems.solririx.flaw.form.WorkFlowFormHolder;
import systems.solririx.shared.annotations.security.Secured;
import systems.solririx.shared.annotations.security.WithRole;
import systems.solririx.shared.controller.forms.Serviceable;
import systems.solririx.shared.controller.items.Transformable;
import systems.solririx.shared.entity.BaseEntity;
import systems.solririx.shared.entity.DefaultForm;
import systems.solririx.shared.exceptions.ItemNotFoundException;
import systems.solririx.shared.service.AbstractService;

@RestController
@Secured
public interface WorkFlowController<DB_TYPE extends BaseEntity, FORM extends DefaultForm, FLOW_MODEL extends BaseEntity> extends Serviceable, Transformable<DB_TYPE, FORM> {

    @PostMapping("/promote/{id}")
    @WithRole
    default WorkFlowFormHolder promote(@PathVariable Long id) {
        try {
            AbstractService<BaseEntity> service = getService();
            // A missing id throws ItemNotFoundException here, and the catch below turns it into a
            // WorkFlowException.
            DB_TYPE model = (DB_TYPE) service.findByIdClone(id)
                    .orElseThrow(() -> new ItemNotFoundException(id));
            // getStageFromFlow loads the entity by id a second time, so the stage is chosen from
            // the stored status, not from this copy.
            BaseEntity currentStage = getStageFromFlow(id);
            // getMethod finds only public methods, so a stage class without a public no-argument
            // getNexStatus throws NoSuchMethodException, which is caught below.
            Method getNexStatus = currentStage.getClass().getMethod("getNexStatus");
            Object nextStatus = getNexStatus.invoke(currentStage);
            if (nextStatus == null) throw new WorkFlowException(id, "flow_is_finished");
            // The parameter type must match the runtime class of the status object exactly,
            // because getMethod does no widening to supertypes.
            Method setStatus = model.getClass().getMethod("setStatus", nextStatus.getClass());
            setStatus.invoke(model, nextStatus);
            DB_TYPE modelAfterPromote = (DB_TYPE) service.save(model);
            // createFormHolder looks the stage up again after the save, so hasForward and hasBack
            // describe the new status.
            return createFormHolder(modelAfterPromote);
        } catch (Exception e) {
            // Every failure, including the WorkFlowException thrown above with id and key, is
            // rethrown as a new WorkFlowException that carries only e.getMessage().
            throw new WorkFlowException(e.getMessage());
        }
    }

    @PostMapping("/demote/{id}")
    @WithRole
    default WorkFlowFormHolder demote(@PathVariable Long id) {
        try {
            AbstractService<BaseEntity> service = getService();
            DB_TYPE model = (DB_TYPE) service.findByIdClone(id)
                    .orElseThrow(() -> new ItemNotFoundException(id));
            BaseEntity currentStage = getStageFromFlow(id);
            Method getPrevStatus = currentStage.getClass().getMethod("getPrevStatus");
            Object prevStatus = getPrevStatus.invoke(currentStage);
            // This mirrors promote with getPrevStatus: a null means the stage has no earlier
            // status, and it is reported with the same key that promote uses.
            if (prevStatus == null) throw new WorkFlowException(id, "flow_is_finished");
            Method setStatus = model.getClass().getMethod("setStatus", prevStatus.getClass());
            setStatus.invoke(model, prevStatus);
            DB_TYPE modelAfterDemote = (DB_TYPE) service.save(model);
            return createFormHolder(modelAfterDemote);
        } catch (Exception e) {
            throw new WorkFlowException(e.getMessage());
        }
    }


    /**
     * This read-only check never fails. If the entity can't be loaded, the holder has no value and
     * both flags false.
     */
    @WithRole
    @GetMapping(value = "/adjacent_status/{id}", produces = MediaType.APPLICATION_JSON_VALUE)
    default WorkFlowFormHolder checkAdjacentStatus(@PathVariable Long id) {
        AbstractService<BaseEntity> service = getService();
        try {
            DB_TYPE model = (DB_TYPE) service.findByIdClone(id)
                    .orElseThrow(() -> new ItemNotFoundException(id));
            return createFormHolder(model);
        } catch (Exception e) {
            WorkFlowFormHolder formHolder = new WorkFlowFormHolder();
            formHolder.setHasForward(false);
            formHolder.setHasBack(false);
            return formHolder;
        }
    }

    /**
     * Stage lookup failures are only logged and leave both flags false, while the value is still
     * set from the model. For example, a first stage whose getPrevStatus is null and whose
     * getNexStatus is not gives hasForward true and hasBack false.
     */
    default WorkFlowFormHolder createFormHolder(DB_TYPE model) {
        boolean hasForwardStatus = false;
        boolean hasBackStatus = false;
        try {
            BaseEntity flowStage = getStageFromFlow(model.getId());
            Method getNexStatus = flowStage.getClass().getMethod("getNexStatus");
            hasForwardStatus = getNexStatus.invoke(flowStage) != null;
            Method getPrevStatus = flowStage.getClass().getMethod("getPrevStatus");
            hasBackStatus = getPrevStatus.invoke(flowStage) != null;
        } catch (Exception e) {
            log.error(e.getMessage());
        }
        WorkFlowFormHolder formHolder = new WorkFlowFormHolder();
        formHolder.setValue(toForm(model));
        formHolder.setHasForward(hasForwardStatus);
        formHolder.setHasBack(hasBackStatus);
        return formHolder;
    }


    @SneakyThrows
    default BaseEntity getStageFromFlow(Long id) {
        AbstractService<BaseEntity> service = getService();
        DB_TYPE model = (DB_TYPE) service.findByIdClone(id)
                .orElseThrow(() -> new ItemNotFoundException(id));
        FLOW_MODEL flow = getFlow(model);
        if (flow == null) throw new WorkFlowException(id, "no_flow_is_selected");

        Method getStatus = model.getClass().getMethod("getStatus");
        Object status = getStatus.invoke(model);
        if (status == null) throw new IssueFlowException(id, "status_is_undefined");

        Method getStages = flow.getClass().getMethod("getStages");
        List<?> stages = (List<?>) getStages.invoke(flow);
        if (stages == null || stages.isEmpty()) throw new IssueFlowException(id, "stages_are_not_created");
        BaseEntity currentStage = null;
        // The scan runs in list order and the first stage whose current status equals the entity's
        // status wins, so a later stage with the same status is never reached. Equality is defined
        // by the status class's equals.
        for (Object stage : stages) {
            Method getCurrentStatus = stage.getClass().getMethod("getCurrentStatus");
            // A stage without a current status matches no status.
            BaseEntity statusFromStage = (BaseEntity) getCurrentStatus.invoke(stage);
            if (status.equals(statusFromStage)) {
                currentStage = (BaseEntity) stage;
                break;
            }
        }
        // The key ends with the status's string form, so each unmatched status gives its own
        // message.
        if (currentStage == null) throw new IssueFlowException(id, "flow_is_not_consist_stage_with_status_" + status);
        return currentStage;
    }

    /**
     * Returns the flow attached to the given entity. A null result makes getStageFromFlow fail
     * with "no_flow_is_selected".
     */
    FLOW_MODEL getFlow(DB_TYPE model);

}
