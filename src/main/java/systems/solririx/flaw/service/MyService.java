/*
 * Builds issue lists for the current person: each method adds filter cases, and in two of them a
 * sort, to the incoming MagicRequest and then hands it to IssueService.search. The value
 * HRService.me returns scopes issues by creator, performer or tester, and the Telegram lookup is
 * passed straight to HRService.
 */
package systems.solririx.flaw.service;

import java.util.Collections;

import org.springframework.data.domain.Page;
import org.springframework.stereotype.Service;

import systems.solririx.flaw.model.HRModel;
import systems.solririx.flaw.model.IssueModel;
import systems.solririx.flaw.service.issue.IssueService;
import systems.solririx.shared.controller.items.magic.MagicOrder;
import systems.solririx.shared.controller.items.magic.MagicRequest;
import systems.solririx.shared.repository.QueryCase;

@Service
public class MyService {
    private IssueService issueService;
    private HRService hrService;

    public MyService(IssueService issueService, HRService hrService) {
        this.issueService = issueService;
        this.hrService = hrService;
    }

    public Page<IssueModel> getCreatedByMeIssues(MagicRequest request) {

        // Appends to the list that getCases returns, so the caller's request object carries this
        // case after the call; the other adds below work the same way.
        request.getCases().add(QueryCase.equalsOf("creator", hrService.me()));
        return issueService.search(request);
    }

    public Page<IssueModel> getAssignedToMeIssues(MagicRequest request) {

        request.getCases().add(QueryCase.equalsOf("performer", hrService.me()));
        return issueService.search(request);
    }

    public Page<IssueModel> getTestingByMeIssues(MagicRequest request){

        request.getCases().add(QueryCase.equalsOf("tester", hrService.me()));
        return issueService.search(request);
    }

    public HRModel findByTelegramId(String telegram) {
        return hrService.findByTelegramId(telegram);
    }

    /**
     * No case or sort is added here, so the result depends only on what the caller put in the
     * request.
     */
    public Page<IssueModel> getNew(MagicRequest request) {
        return issueService.search(request);
    }

    public Page<IssueModel> lastFinished(MagicRequest request) {
        // Sets a single-key sort on finishedOn; singletonList is immutable, so later code can't
        // append more keys to it.
        request.setSort(Collections.singletonList(new MagicOrder("finishedOn", true)));

        request.getCases().add(QueryCase.ofNotNull("finishedOn"));

        return issueService.search(request);
    }

    public Page<IssueModel> forTesting(MagicRequest request) {
        request.setSort(Collections.singletonList(new MagicOrder("forAchieveTests", true)));
        request.getCases().add(QueryCase.equalsOf("forAchieveTests",true));

        return issueService.search(request);
    }
}
