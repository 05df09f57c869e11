/*
 * Stores links between issues and git branches and limits how many links one branch may have.
 * Validation hooks into the inherited add and edit steps before they call the inherited versions.
 * A separate query lets callers detect an existing issue–branch pair.
 */
package systems.solririx.flaw.service;

import java.util.Objects;

import org.springframework.stereotype.Service;

import systems.solririx.flaw.exception.LinkLimitExceededException;
import systems.solririx.flaw.form.IssueToGitBranchForm;
import systems.solririx.flaw.model.IssueModel;
import systems.solririx.flaw.model.IssueToGitBranchModel;
import systems.solririx.flaw.repo.IssueToGitBranchRepo;
import systems.solririx.shared.annotations.DataRetrieverDescription;
import systems.solririx.shared.annotations.DeleteStrategy;
import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.exceptions.ItemForAddContainsIdException;
import systems.solririx.shared.exceptions.ItemNotFoundException;
import systems.solririx.shared.exceptions.UnmodifiedItemSaveAttemptException;
import systems.solririx.shared.repository.DefaultSearchSpecification;
import systems.solririx.shared.repository.QueryCase;
import systems.solririx.shared.service.PaginationService;

@Service
@DataRetrieverDescription(model = IssueToGitBranchModel.class, form = IssueToGitBranchForm.class, repo = IssueToGitBranchRepo.class)
@DeleteStrategy
public class IssueToGitBranchService extends PaginationService<IssueToGitBranchModel> {

    /**
     * The cap applies to links per branch: at most two.
     */
    private static final long ISSUE_LIMIT = 2L;

    public IssueToGitBranchService(WebContext holder) {
        super(holder);
    }

    @Override
    public IssueToGitBranchModel preAdd(IssueToGitBranchModel object) throws ItemForAddContainsIdException {
        validateIssueBranchLimit(object);
        return super.preAdd(object);
    }

    @Override
    public IssueToGitBranchModel preEdit(IssueToGitBranchModel object, IssueToGitBranchModel original) throws UnmodifiedItemSaveAttemptException, ItemNotFoundException {
        // The stored link already counts for its own branch.
        if (!Objects.equals(object.getGitBranch(), original.getGitBranch())) {
            validateIssueBranchLimit(object);
        }
        return super.preEdit(object, original);
    }

    /**
     * True when a link already joins this issue to the branch with the given id, with gitBranch
     * matched by equality to branchId.
     */
    public boolean checkIfDuplicateRelation(IssueModel issue, Long branchId) {
        DefaultSearchSpecification<IssueToGitBranchModel> specification =
                QueryCase.equalsOf("issue", issue).specification()
                        .addCase(QueryCase.equalsOf("gitBranch", branchId));
        return getRepository().count(specification) > 0;
    }

    private void validateIssueBranchLimit(IssueToGitBranchModel object) {
        if (!isUnderBranchLinkLimit(object)) {
            throw new LinkLimitExceededException("global.exception.link_limit_exceeded");
        }
    }

    private Boolean isUnderBranchLinkLimit(IssueToGitBranchModel object) {
        DefaultSearchSpecification<IssueToGitBranchModel> specification =
                QueryCase.equalsOf("gitBranch", object.getGitBranch()).specification();
        // Counts the stored links for the branch. With 0 or 1 existing links the check passes,
        // while 2 makes it fail and the add or edit is rejected.
        return count(specification) < ISSUE_LIMIT;
    }
}
