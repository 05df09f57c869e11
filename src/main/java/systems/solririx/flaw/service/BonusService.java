/*
 * Bonus service with no logic of its own: the annotation binds BonusModel, BonusForm and
 * BonusRepo, and all paging and storage comes from PaginationService.
 */
package systems.solririx.flaw.service;

import org.springframework.stereotype.Service;

import systems.solririx.flaw.form.BonusForm;
import systems.solririx.flaw.model.BonusModel;
import systems.solririx.flaw.repo.BonusRepo;
import systems.solririx.shared.annotations.DataRetrieverDescription;
import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.service.PaginationService;

@Service
@DataRetrieverDescription(model = BonusModel.class, form = BonusForm.class, repo = BonusRepo.class)
public class BonusService extends PaginationService<BonusModel> {

    /**
     * The context is only handed to the superclass.
     */
    public BonusService(WebContext holder) {
        super(holder);
    }
}
