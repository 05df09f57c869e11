/*
 * Repository bean for personal working time records; it declares no queries and relies on the
 * shared pagination repository.
 */
package systems.solririx.flaw.repo.personal_working_time;

import org.springframework.stereotype.Repository;

import systems.solririx.flaw.model.personal_working_time.WorkingTimeModel;
import systems.solririx.shared.repository.PaginationRepository;

@Repository
public interface WorkingTimeRepo extends PaginationRepository<WorkingTimeModel> {
}
