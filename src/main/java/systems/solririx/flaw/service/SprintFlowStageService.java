/*
 * Spring service for SprintFlowStageModel records, bound to SprintFlowStageForm and
 * SprintFlowStageRepo; it only passes the WebContext to PaginationService, which supplies every
 * operation on sprint stages.
 */
package systems.solririx.flaw.service;

import org.springframework.stereotype.Service;

import systems.solririx.flaw.form.SprintFlowStageForm;
import systems.solririx.flaw.model.SprintFlowStageModel;
import systems.solririx.flaw.repo.SprintFlowStageRepo;
import systems.solririx.shared.annotations.DataRetrieverDescription;
import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.service.PaginationService;

@Service
@DataRetrieverDescription(
        model = SprintFlowStageModel.class,
        form = SprintFlowStageForm.class,
        repo = SprintFlowStageRepo.class
)
public class SprintFlowStageService extends PaginationService<SprintFlowStageModel> {
    public SprintFlowStageService(WebContext holder) {
        super(holder);
    }
}
