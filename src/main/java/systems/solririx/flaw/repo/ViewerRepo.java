/*
 * Exposes viewer records through the shared pagination repository with no extra queries.
 */
package systems.solririx.flaw.repo;

import systems.solririx.flaw.model.ViewerModel;
import systems.solririx.shared.repository.PaginationRepository;

public interface ViewerRepo extends PaginationRepository<ViewerModel> {
}
