/*
 * Spring-marked repository for HRModel records; it adds a boolean check for whether a record with
 * a given email exists.
 */
package systems.solririx.flaw.repo;

import org.springframework.stereotype.Repository;

import systems.solririx.flaw.model.HRModel;
import systems.solririx.shared.repository.PaginationRepository;

@Repository
public interface HRRepo extends PaginationRepository<HRModel> {
    boolean existsByEmail(String email);
}
