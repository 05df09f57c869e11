/*
 * Repository for BonusModel entities, adding one lookup of bonuses.
 */
package systems.solririx.flaw.repo;

import java.util.List;

import systems.solririx.flaw.model.BonusModel;
import systems.solririx.flaw.model.HRModel;
import systems.solririx.flaw.model.WorkingCalendarModel;
import systems.solririx.shared.repository.PaginationRepository;

public interface BonusRepo extends PaginationRepository<BonusModel> {
    /**
     * Filters on both the affected person and the working calendar; a List is returned because one
     * pair can match several bonuses.
     */
    List<BonusModel> findAllByAffectedUserAndWc(HRModel affectedUser, WorkingCalendarModel workingCalendarModel);
}
