package systems.solririx.flaw.service;

import java.util.List;

import org.springframework.stereotype.Service;

import systems.solririx.flaw.exception.ProjectFlowException;
import systems.solririx.flaw.form.ProjectForm;
import systems.solririx.flaw.model.ProjectFlowModel;
import systems.solririx.flaw.model.ProjectFlowStageModel;
import systems.solririx.flaw.model.ProjectModel;
import systems.solririx.flaw.model.ProjectStatusModel;
import systems.solririx.flaw.repo.ProjectRepo;
import systems.solririx.flaw.service.issue.ItemCounter;
import systems.solririx.shared.annotations.DataRetrieverDescription;
import systems.solririx.shared.annotations.DeleteStrategy;
import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.exceptions.ItemNotFoundException;

/**
 * Group-scoped project service that moves projects along the stages of their flow and logs each
 * move.
 */
@Service
@DataRetrieverDescription(
        model = ProjectModel.class,
        form = ProjectForm.class,
        repo = ProjectRepo.class
)
@DeleteStrategy(2)
public class ProjectService extends GroupableService<ProjectModel> implements ItemCounter {
    public ProjectService(WebContext holder) {
        super(holder);
    }


    /**
     * Promotes the project to the next stage and updates its status.
     * Saves the project and adds a new history record of the status change.
     *
     * @param projectId the ID of the project to promote
     * @return the updated and promoted project model
     * @throws ItemNotFoundException if the project with the given ID is not found
     * @throws ProjectFlowException if the project flow is finished or if the project status is undefined
     */
    public ProjectModel promote(Long projectId) {
        ProjectModel project = getRepository()
                .findById(projectId)
                .orElseThrow(() -> new ItemNotFoundException(projectId));

        // Throws if the project has no flow or status, if the flow has no stages, or if no stage
        // matches the status.
        ProjectFlowStageModel currentStage = getStageFromProjectFlowByProjectId(projectId);
        ProjectStatusModel nextStatus = currentStage.getNexStatus();

        // A stage without a next status is the last one, so promotion stops there.
        if (nextStatus == null) {
            throw new ProjectFlowException(projectId, "flow_is_finished");
        }

        project.setStatus(nextStatus);

        // History is written before the project is saved. "from" is the status the stage matched
        // on.
        getBean(ProjectHistoryService.class)
                .saveNewProjectHistory(project, currentStage.getCurrentStatus(), nextStatus);
        return save(project);
    }

    /**
     * Demotes the project to the previous stage and updates its status.
     * Saves the project and adds a new history record of the status change.
     *
     * @param projectId the ID of the project to demote
     * @return the updated and demoted project model
     * @throws ItemNotFoundException if the project with the given ID is not found
     * @throws ProjectFlowException if the project flow is at the start or if the project status is undefined
     */
    public ProjectModel demote(Long projectId) {
        ProjectModel project = getRepository()
                .findById(projectId)
                .orElseThrow(() -> new ItemNotFoundException(projectId));

        ProjectFlowStageModel currentStage = getStageFromProjectFlowByProjectId(projectId);
        ProjectStatusModel prevStatus = currentStage.getPrevStatus();

        // A stage without a previous status is the first one, so demotion stops there.
        if (prevStatus == null) {
            throw new ProjectFlowException(projectId, "flow_is_on_the_start");
        }

        project.setStatus(prevStatus);

        // Same order as promote: history first, then the project save.
        getBean(ProjectHistoryService.class)
                .saveNewProjectHistory(project, currentStage.getCurrentStatus(), prevStatus);
        return save(project);
    }

    /**
     * Retrieves the current project flow stage based on the project's ID.
     * Throws exceptions if the project or its flow is not found or invalid.
     *
     * @param projectId the ID of the project
     * @return the project flow stage model corresponding to the project's current status
     * @throws ItemNotFoundException if the project with the given ID is not found
     * @throws ProjectFlowException if the project flow is not selected, the project status is undefined,
     *                              stages are not created, or the project status does not match any stages
     */
    public ProjectFlowStageModel getStageFromProjectFlowByProjectId(Long projectId) {
        // The project is loaded here independently of the callers' own copy; callers change status
        // on their instance.
        ProjectModel project = getRepository()
                .findById(projectId)
                .orElseThrow(() -> new ItemNotFoundException(projectId));

        ProjectFlowModel flow = project.getProjectFlow();

        if (flow == null) {
            throw new ProjectFlowException(projectId, "no_project_is_selected");
        }

        ProjectStatusModel projectStatus = project.getStatus();
        if (projectStatus == null) {
            throw new ProjectFlowException(projectId, "project_status_is_undefined");
        }

        List<ProjectFlowStageModel> stages = flow.getStages();
        // A null or empty stage list is treated the same.
        if (stages == null || stages.size() == 0) {
            throw new ProjectFlowException(projectId, "stages_are_not_created");
        }

        ProjectFlowStageModel currentStage = null;
        // The first stage whose current status equals the project's status wins. Later stages with
        // the same status are never reached.
        for (ProjectFlowStageModel stage : stages) {
            if (stage.getCurrentStatus().equals(projectStatus)) {
                currentStage = stage;
                break;
            }
        }

        if (currentStage == null) {
            // The message ends with the status object's string form.
            throw new ProjectFlowException(projectId, "project_is_not_consist_stage_with_status_" + projectStatus);
        }

        return currentStage;
    }

}
