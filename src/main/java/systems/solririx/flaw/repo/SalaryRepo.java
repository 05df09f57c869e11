/*
 * Repository for SalaryModel rows keyed by an HRModel, with three lookups: all salaries of a
 * person, the one with the highest id, and the latest one starting before a date.
 */
package systems.solririx.flaw.repo;

import java.util.Date;
import java.util.List;
import java.util.Optional;

import systems.solririx.flaw.model.HRModel;
import systems.solririx.flaw.model.SalaryModel;
import systems.solririx.shared.repository.PaginationRepository;

public interface SalaryRepo extends PaginationRepository<SalaryModel> {
    List<SalaryModel> findAllByHr(HRModel hr);

    Optional<SalaryModel> findFirstByHrOrderByIdDesc(HRModel hr);

    /**
     * Read as a derived query, since must be strictly before asDate, so a salary starting exactly
     * on asDate is skipped and the latest earlier one is returned.
     */
    Optional<SalaryModel> findFirstByHrAndSinceLessThanOrderBySinceDesc(HRModel affectedUser, Date asDate);
}
