/*
 * Repository for IssueHistoryModel entities, with only operations inherited from
 * PaginationRepository.
 */
package systems.solririx.flaw.repo;

import systems.solririx.flaw.model.IssueHistoryModel;
import systems.solririx.shared.repository.PaginationRepository;

public interface IssueHistoryRepo extends PaginationRepository<IssueHistoryModel> {
}
