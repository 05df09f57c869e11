/*
 * Currency service whose findBase returns the currency flagged as default, which
 * CalculateSalaryService uses as the base for conversion.
 */
package systems.solririx.flaw.service;

import org.springframework.stereotype.Service;

import systems.solririx.flaw.form.CurrencyForm;
import systems.solririx.flaw.model.CurrencyModel;
import systems.solririx.flaw.repo.CurrencyRepo;
import systems.solririx.shared.annotations.DataRetrieverDescription;
import systems.solririx.shared.annotations.DeleteStrategy;
import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.exceptions.ItemNotFoundException;
import systems.solririx.shared.service.PaginationService;

@Service
@DataRetrieverDescription(model = CurrencyModel.class, form = CurrencyForm.class, repo = CurrencyRepo.class)
@DeleteStrategy(2)
public class CurrencyService extends PaginationService<CurrencyModel> {

    public CurrencyService(WebContext holder) {
        super(holder);
    }

    public CurrencyModel findBase(){
        CurrencyRepo repo = getRepository();
        // Throws ItemNotFoundException when no currency is flagged, and CalculateSalaryService
        // catches it and stops with a note. If several are flagged, the query sets no order, so
        // which one comes back is not fixed.
        return repo.findFirstByDefIsTrue().orElseThrow(() -> new ItemNotFoundException(" No def currency in system"));
    }
}
