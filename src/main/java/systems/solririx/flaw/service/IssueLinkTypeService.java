/*
 * Offers grouped CRUD for issue link types by inheriting GroupableService and implementing
 * ItemCounter. The annotation binds the link type model, form and repository with delete strategy
 * 2, and no methods beyond the constructor are added.
 */
package systems.solririx.flaw.service;

import org.springframework.stereotype.Service;

import systems.solririx.flaw.form.IssueLinkTypeForm;
import systems.solririx.flaw.model.IssueLinkTypeModel;
import systems.solririx.flaw.repo.IssueLinkTypeRepo;
import systems.solririx.flaw.service.issue.ItemCounter;
import systems.solririx.shared.annotations.DataRetrieverDescription;
import systems.solririx.shared.annotations.DeleteStrategy;
import systems.solririx.shared.config.WebContext;

@Service
@DataRetrieverDescription(model = IssueLinkTypeModel.class, form = IssueLinkTypeForm.class, repo = IssueLinkTypeRepo.class)
@DeleteStrategy(2)
public class IssueLinkTypeService extends GroupableService<IssueLinkTypeModel> implements ItemCounter {
    public IssueLinkTypeService(WebContext holder) {
        super(holder);
    }
}
