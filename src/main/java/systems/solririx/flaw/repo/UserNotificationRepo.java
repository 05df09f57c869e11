/*
 * Repository bean for user notification records; it declares no queries and relies on the shared
 * pagination repository.
 */
package systems.solririx.flaw.repo;

import org.springframework.stereotype.Repository;

import systems.solririx.flaw.model.UserNotificationModel;
import systems.solririx.shared.repository.PaginationRepository;

@Repository
public interface UserNotificationRepo extends PaginationRepository<UserNotificationModel> {
}
