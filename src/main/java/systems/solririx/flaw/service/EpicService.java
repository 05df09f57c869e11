/*
 * Epic service on GroupableService, marked as an ItemCounter with delete strategy 2; every
 * operation is inherited.
 */
package systems.solririx.flaw.service;

import org.springframework.stereotype.Service;

import systems.solririx.flaw.form.EpicForm;
import systems.solririx.flaw.model.EpicModel;
import systems.solririx.flaw.repo.EpicRepo;
import systems.solririx.flaw.service.issue.ItemCounter;
import systems.solririx.shared.annotations.DataRetrieverDescription;
import systems.solririx.shared.annotations.DeleteStrategy;
import systems.solririx.shared.config.WebContext;

@Service
@DataRetrieverDescription(model = EpicModel.class, form = EpicForm.class, repo = EpicRepo.class)
@DeleteStrategy(2)
public class EpicService extends GroupableService<EpicModel> implements ItemCounter {

    /**
     * Holds no state beyond what GroupableService keeps from the context passed here.
     */
    public EpicService(WebContext holder) {
        super(holder);
    }


}
