/*
 * Records one status move of an issue as a history entity that holds the issue, the status it
 * left, the status it entered and who made the move. Storage comes from the inherited
 * PaginationService, which the annotation binds to the flow history model, form and repository.
 */
package systems.solririx.flaw.service;

import org.springframework.stereotype.Service;

import systems.solririx.flaw.form.IssueFlowHistoryForm;
import systems.solririx.flaw.model.HRModel;
import systems.solririx.flaw.model.IssueFlowHistoryModel;
import systems.solririx.flaw.model.IssueModel;
import systems.solririx.flaw.model.IssueStatusModel;
import systems.solririx.flaw.repo.IssueFlowHistoryRepo;
import systems.solririx.shared.annotations.DataRetrieverDescription;
import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.service.PaginationService;

@Service
@DataRetrieverDescription(model = IssueFlowHistoryModel.class, form = IssueFlowHistoryForm.class, repo = IssueFlowHistoryRepo.class)
public class IssueFlowHistoryService extends PaginationService<IssueFlowHistoryModel>{

    public IssueFlowHistoryService(WebContext holder) {
        super(holder);
    }

    public IssueFlowHistoryModel saveNewIssueHistory(IssueModel issue, IssueStatusModel from, IssueStatusModel to, HRModel hr){
        IssueFlowHistoryModel issueHistory = new IssueFlowHistoryModel();
        issueHistory.setIssue(issue);
        issueHistory.setFrom(from);
        issueHistory.setTo(to);
        // A null performer means the current user from HRService.me() is recorded, so callers that
        // act for the logged-in user can pass null.
        issueHistory.setPerformer(hr == null? getBean(HRService.class).me(): hr);
        // If the inherited save throws anything at all, the same entity is written directly
        // through the repository instead.
        try {
            return save(issueHistory);
        }
        catch (Throwable e){
            return getRepository().save(issueHistory);
        }
    }

}
