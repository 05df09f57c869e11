/*
 * Offers grouped CRUD for issue types by inheriting GroupableService and implementing ItemCounter,
 * bound by the annotation to the type model, form and repository with delete strategy 2.
 */
package systems.solririx.flaw.service;

import org.springframework.stereotype.Service;

import systems.solririx.flaw.form.IssueTypeForm;
import systems.solririx.flaw.model.IssueTypeModel;
import systems.solririx.flaw.repo.IssueTypeRepo;
import systems.solririx.flaw.service.issue.ItemCounter;
import systems.solririx.shared.annotations.DataRetrieverDescription;
import systems.solririx.shared.annotations.DeleteStrategy;
import systems.solririx.shared.config.WebContext;

@Service
@DataRetrieverDescription(model = IssueTypeModel.class, form = IssueTypeForm.class, repo = IssueTypeRepo.class)
@DeleteStrategy(2)
public class IssueTypeService extends GroupableService<IssueTypeModel> implements ItemCounter {
    public IssueTypeService(WebContext holder) {
        super(holder);
    }
}
