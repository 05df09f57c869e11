/*
 * Repository for IssueToGitBranchModel entities, with only operations inherited from
 * PaginationRepository.
 */
package systems.solririx.flaw.repo;

import systems.solririx.flaw.model.IssueToGitBranchModel;
import systems.solririx.shared.repository.PaginationRepository;

public interface IssueToGitBranchRepo extends PaginationRepository<IssueToGitBranchModel> {
}
