/*
 * Epic status service on GroupableService, marked as an ItemCounter. Unlike the epic and epic flow
 * services, it has no DeleteStrategy annotation.
 */
package systems.solririx.flaw.service;

import org.springframework.stereotype.Service;

import systems.solririx.flaw.form.EpicStatusForm;
import systems.solririx.flaw.model.EpicStatusModel;
import systems.solririx.flaw.repo.EpicStatusRepo;
import systems.solririx.flaw.service.issue.ItemCounter;
import systems.solririx.shared.annotations.DataRetrieverDescription;
import systems.solririx.shared.config.WebContext;

@Service
@DataRetrieverDescription(model = EpicStatusModel.class, form = EpicStatusForm.class, repo = EpicStatusRepo.class)
public class EpicStatusService  extends GroupableService<EpicStatusModel> implements ItemCounter {

    /**
     * Only passes the context on.
     */
    public EpicStatusService(WebContext holder) {
        super(holder);
    }
}
