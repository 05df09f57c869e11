/*
 * Repository over IssueStatusView from the view model package, with only operations inherited from
 * PaginationRepository.
 */
package systems.solririx.flaw.repo;

import systems.solririx.flaw.model.view.IssueStatusView;
import systems.solririx.shared.repository.PaginationRepository;

public interface IssueStatusVewRepo extends PaginationRepository<IssueStatusView> {
}
