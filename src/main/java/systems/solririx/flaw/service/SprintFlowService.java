/*
 * Spring service for SprintFlowModel records, bound to SprintFlowForm and SprintFlowRepo; it
 * extends PaginationService rather than GroupableService and implements ItemCounter, adding no
 * methods of its own.
 */
package systems.solririx.flaw.service;

import org.springframework.stereotype.Service;

import systems.solririx.flaw.form.SprintFlowForm;
import systems.solririx.flaw.model.SprintFlowModel;
import systems.solririx.flaw.repo.SprintFlowRepo;
import systems.solririx.flaw.service.issue.ItemCounter;
import systems.solririx.shared.annotations.DataRetrieverDescription;
import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.service.PaginationService;

@Service
@DataRetrieverDescription(
        model = SprintFlowModel.class,
        form = SprintFlowForm.class,
        repo = SprintFlowRepo.class
)
public class SprintFlowService extends PaginationService<SprintFlowModel> implements ItemCounter {
    public SprintFlowService(WebContext holder) {
        super(holder);
    }
}
