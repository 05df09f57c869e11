// Stand-in for the maker's shared library (systems.solririx.shared), written from flaw's callers.
package systems.solririx.shared.repository;

import systems.solririx.shared.model.LanguageModel;

public interface LanguageRepo extends PaginationRepository<LanguageModel> {
}
