/*
 * Spring-marked repository for TeamInGroupModel entities, declaring nothing beyond the inherited
 * PaginationRepository operations.
 */
package systems.solririx.flaw.repo;

import org.springframework.stereotype.Repository;

import systems.solririx.flaw.model.TeamInGroupModel;
import systems.solririx.shared.repository.PaginationRepository;

@Repository
public interface TeamInGroupRepo extends PaginationRepository<TeamInGroupModel> {
}
