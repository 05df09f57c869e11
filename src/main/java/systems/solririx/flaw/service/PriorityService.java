/*
 * Spring service for PriorityModel records, bound through DataRetrieverDescription to PriorityForm
 * and PriorityRepo, with delete strategy 2 and the ItemCounter type; it adds no methods, so all
 * its behaviour comes from GroupableService and the interface.
 */
package systems.solririx.flaw.service;

import org.springframework.stereotype.Service;

import systems.solririx.flaw.form.PriorityForm;
import systems.solririx.flaw.model.PriorityModel;
import systems.solririx.flaw.repo.PriorityRepo;
import systems.solririx.flaw.service.issue.ItemCounter;
import systems.solririx.shared.annotations.DataRetrieverDescription;
import systems.solririx.shared.annotations.DeleteStrategy;
import systems.solririx.shared.config.WebContext;

@Service
@DataRetrieverDescription(
        model = PriorityModel.class,
        form = PriorityForm.class,
        repo = PriorityRepo.class
)
@DeleteStrategy(2)
public class PriorityService extends GroupableService<PriorityModel> implements ItemCounter {
    public PriorityService(WebContext holder) {
        super(holder);
    }
}
