/*
 * Spring-marked repository for ProjectStatusModel entities, declaring nothing beyond the inherited
 * PaginationRepository operations.
 */
package systems.solririx.flaw.repo;

import org.springframework.stereotype.Repository;

import systems.solririx.flaw.model.ProjectStatusModel;
import systems.solririx.shared.repository.PaginationRepository;

@Repository
public interface ProjectStatusRepo extends PaginationRepository<ProjectStatusModel> {
}
