/*
 * Repository for CommentModel entities, relying wholly on PaginationRepository.
 */
package systems.solririx.flaw.repo;

import systems.solririx.flaw.model.CommentModel;
import systems.solririx.shared.repository.PaginationRepository;

public interface CommentRepo extends PaginationRepository<CommentModel> {
}
