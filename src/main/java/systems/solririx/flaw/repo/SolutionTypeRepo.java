/*
 * Spring-marked repository for SolutionTypeModel entities, declaring nothing beyond the inherited
 * PaginationRepository operations.
 */
package systems.solririx.flaw.repo;

import org.springframework.stereotype.Repository;

import systems.solririx.flaw.model.SolutionTypeModel;
import systems.solririx.shared.repository.PaginationRepository;

@Repository
public interface SolutionTypeRepo extends PaginationRepository<SolutionTypeModel> {
}
