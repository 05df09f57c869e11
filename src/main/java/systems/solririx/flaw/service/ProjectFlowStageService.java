/*
 * Spring service for ProjectFlowStageModel records, bound to ProjectFlowStageForm and
 * ProjectFlowStageRepo; it extends PaginationService directly rather than GroupableService and
 * adds only a constructor, so stages get the plain inherited operations.
 */
package systems.solririx.flaw.service;

import org.springframework.stereotype.Service;

import systems.solririx.flaw.form.ProjectFlowStageForm;
import systems.solririx.flaw.model.ProjectFlowStageModel;
import systems.solririx.flaw.repo.ProjectFlowStageRepo;
import systems.solririx.shared.annotations.DataRetrieverDescription;
import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.service.PaginationService;

@Service
@DataRetrieverDescription(
        model = ProjectFlowStageModel.class,
        form = ProjectFlowStageForm.class,
        repo = ProjectFlowStageRepo.class
)
public class ProjectFlowStageService extends PaginationService<ProjectFlowStageModel> {
    public ProjectFlowStageService(WebContext holder) {
        super(holder);
    }
}
