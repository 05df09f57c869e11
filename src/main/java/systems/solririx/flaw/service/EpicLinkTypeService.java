/*
 * Epic link type service built on GroupableService, marked as an ItemCounter and given delete
 * strategy 2, with nothing overridden.
 */
package systems.solririx.flaw.service;

import org.springframework.stereotype.Service;

import systems.solririx.flaw.form.EpicLinkTypeForm;
import systems.solririx.flaw.model.EpicLinkTypeModel;
import systems.solririx.flaw.repo.EpicLinkTypeRepo;
import systems.solririx.flaw.service.issue.ItemCounter;
import systems.solririx.shared.annotations.DataRetrieverDescription;
import systems.solririx.shared.annotations.DeleteStrategy;
import systems.solririx.shared.config.WebContext;

@Service
@DataRetrieverDescription(model = EpicLinkTypeModel.class, form = EpicLinkTypeForm.class, repo = EpicLinkTypeRepo.class)
@DeleteStrategy(2)
public class EpicLinkTypeService extends GroupableService<EpicLinkTypeModel> implements ItemCounter {

    /**
     * The context goes to the superclass unchanged, and no fields are added.
     */
    public EpicLinkTypeService(WebContext holder) {
        super(holder);
    }
}
