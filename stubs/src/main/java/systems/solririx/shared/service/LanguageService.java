// Stand-in for the maker's shared library (systems.solririx.shared), written from flaw's callers.
package systems.solririx.shared.service;

import org.springframework.stereotype.Service;

import systems.solririx.shared.annotations.DataRetrieverDescription;
import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.model.LanguageModel;
import systems.solririx.shared.repository.LanguageRepo;

@Service
@DataRetrieverDescription(model = LanguageModel.class, form = LanguageModel.class, repo = LanguageRepo.class)
public class LanguageService extends PaginationService<LanguageModel> {
    public LanguageService(WebContext holder) {
        super(holder);
    }
}
