/*
 * EpicTypeModel service on PaginationService rather than GroupableService, though it is marked as
 * an ItemCounter like the grouped epic services.
 */
package systems.solririx.flaw.service;

import org.springframework.stereotype.Service;

import systems.solririx.flaw.form.EpicTypeForm;
import systems.solririx.flaw.model.EpicTypeModel;
import systems.solririx.flaw.repo.EpicTypeRepo;
import systems.solririx.flaw.service.issue.ItemCounter;
import systems.solririx.shared.annotations.DataRetrieverDescription;
import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.service.PaginationService;

@Service
@DataRetrieverDescription(model = EpicTypeModel.class, form = EpicTypeForm.class, repo = EpicTypeRepo.class)
public class EpicTypeService  extends PaginationService<EpicTypeModel> implements ItemCounter {


    /**
     * Only forwards the context; no method is overridden.
     */
    public EpicTypeService(WebContext holder) {
        super(holder);
    }
}
