/*
 * Gives units the inherited paginated data access, bound by the annotation to the unit model, form
 * and repo, adding nothing else.
 */
package systems.solririx.flaw.service;

import org.springframework.stereotype.Service;

import systems.solririx.flaw.form.UnitForm;
import systems.solririx.flaw.model.UnitModel;
import systems.solririx.flaw.repo.UnitRepo;
import systems.solririx.shared.annotations.DataRetrieverDescription;
import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.service.PaginationService;

@Service
@DataRetrieverDescription(
    model = UnitModel.class,
    form = UnitForm.class,
    repo = UnitRepo.class)
public class UnitService extends PaginationService<UnitModel> {
    public UnitService(WebContext holder) {
        super(holder);
    }
}
