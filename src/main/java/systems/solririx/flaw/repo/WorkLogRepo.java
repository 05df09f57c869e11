/*
 * Stores work log records and adds one lookup of a user's logs within a given working calendar.
 */
package systems.solririx.flaw.repo;

import java.util.List;

import org.springframework.stereotype.Repository;

import systems.solririx.flaw.model.WorkLogModel;
import systems.solririx.flaw.model.WorkingCalendarModel;
import systems.solririx.shared.repository.PaginationRepository;

@Repository
public interface WorkLogRepo extends PaginationRepository<WorkLogModel> {

    /**
     * Matches on the user's id and the calendar entity together; an empty list means that user
     * logged nothing in that calendar.
     */
    List<WorkLogModel> findAllByUserDataIdAndCalendarModel(Long userId, WorkingCalendarModel calendarModel);
}
