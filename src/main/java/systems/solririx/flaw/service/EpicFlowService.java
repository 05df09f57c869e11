/*
 * Epic flow service built on GroupableService, marked as an ItemCounter and given delete strategy
 * 2; it adds no logic of its own.
 */
package systems.solririx.flaw.service;

import org.springframework.stereotype.Service;

import systems.solririx.flaw.form.EpicFlowForm;
import systems.solririx.flaw.model.EpicFlowModel;
import systems.solririx.flaw.repo.EpicFlowRepo;
import systems.solririx.flaw.service.issue.ItemCounter;
import systems.solririx.shared.annotations.DataRetrieverDescription;
import systems.solririx.shared.annotations.DeleteStrategy;
import systems.solririx.shared.config.WebContext;

@Service
@DataRetrieverDescription(model = EpicFlowModel.class, form = EpicFlowForm.class, repo = EpicFlowRepo.class)
@DeleteStrategy(2)
public class EpicFlowService extends GroupableService<EpicFlowModel> implements ItemCounter {


    /**
     * Only forwards the context; all behaviour comes from GroupableService.
     */
    public EpicFlowService(WebContext holder) {
        super(holder);
    }
}
