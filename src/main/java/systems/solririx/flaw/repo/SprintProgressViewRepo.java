/*
 * Spring-marked repository over SprintProgressView from the view model package, adding one lookup
 * by sprint id that returns an Optional, which is empty when no row matches.
 */
package systems.solririx.flaw.repo;

import java.util.Optional;

import org.springframework.stereotype.Repository;

import systems.solririx.flaw.model.view.SprintProgressView;
import systems.solririx.shared.repository.PaginationRepository;

@Repository
public interface SprintProgressViewRepo extends PaginationRepository<SprintProgressView> {
    Optional<SprintProgressView> findBySprintId(Long sprintId);
}
