/*
 * Epic flow stage service with no logic of its own; the annotation binds its model, form and
 * repository to PaginationService.
 */
package systems.solririx.flaw.service;

import org.springframework.stereotype.Service;

import systems.solririx.flaw.form.EpicFlowStageForm;
import systems.solririx.flaw.model.EpicFlowStageModel;
import systems.solririx.flaw.repo.EpicFlowStageRepo;
import systems.solririx.shared.annotations.DataRetrieverDescription;
import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.service.PaginationService;

@Service
@DataRetrieverDescription(model = EpicFlowStageModel.class, form = EpicFlowStageForm.class, repo = EpicFlowStageRepo.class)
public class EpicFlowStageService extends PaginationService<EpicFlowStageModel> {


    /**
     * Extends PaginationService directly, not GroupableService as EpicFlowService does.
     */
    public EpicFlowStageService(WebContext holder) {
        super(holder);
    }
}
