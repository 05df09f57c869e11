/*
 * Repository interface for BoardModel entities, with only operations inherited from
 * PaginationRepository.
 */
package systems.solririx.flaw.repo;

import systems.solririx.flaw.model.BoardModel;
import systems.solririx.shared.repository.PaginationRepository;

public interface BoardRepo extends PaginationRepository<BoardModel> {
}
