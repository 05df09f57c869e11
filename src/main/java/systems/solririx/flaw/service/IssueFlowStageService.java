/*
 * Offers issue flow stages through the shared paginated CRUD service, bound by the annotation to
 * the stage form, model and repository and using delete strategy 2. It adds no behaviour of its
 * own.
 */
package systems.solririx.flaw.service;

import org.springframework.stereotype.Service;

import systems.solririx.flaw.form.IssueFlowStageForm;
import systems.solririx.flaw.model.IssueFlowStageModel;
import systems.solririx.flaw.repo.IssueFlowStageRepo;
import systems.solririx.shared.annotations.DataRetrieverDescription;
import systems.solririx.shared.annotations.DeleteStrategy;
import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.service.PaginationService;

@Service
@DeleteStrategy(2)
@DataRetrieverDescription(form = IssueFlowStageForm.class, model = IssueFlowStageModel.class, repo = IssueFlowStageRepo.class)
public class IssueFlowStageService extends PaginationService<IssueFlowStageModel> {
    public IssueFlowStageService(WebContext holder) {
        super(holder);
    }
}
