/*
 * Stores working calendars keyed in practice by year and month, with checks for duplicate periods
 * and a lookup by period.
 */
package systems.solririx.flaw.repo;

import java.util.Optional;

import systems.solririx.flaw.model.WorkingCalendarModel;
import systems.solririx.shared.repository.PaginationRepository;

public interface WorkingCalendarRepo extends PaginationRepository<WorkingCalendarModel> {


    /**
     * True when a calendar other than the one with this id already covers the year and month.
     */
    boolean existsByYearAndMonthAndIdIsNot(Integer year, Integer month, long id);

    boolean existsByYearAndMonth(Integer year, Integer month);

    /**
     * Returns the first calendar for the period, or empty when none exists.
     */
    Optional<WorkingCalendarModel> findFirstByYearAndMonth(Integer year, Integer month);
}
