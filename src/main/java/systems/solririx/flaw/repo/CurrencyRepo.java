/*
 * Repository for CurrencyModel; it adds a lookup of the first currency whose def flag is true,
 * returned as an Optional.
 */
package systems.solririx.flaw.repo;

import java.util.Optional;

import systems.solririx.flaw.model.CurrencyModel;
import systems.solririx.shared.repository.PaginationRepository;

public interface CurrencyRepo extends PaginationRepository<CurrencyModel> {
    Optional<CurrencyModel> findFirstByDefIsTrue();
}
