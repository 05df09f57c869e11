/*
 * Finds or creates a working rate whose formula multiplies x by a given number, so each distinct
 * rate text is stored once and then reused.
 */
package systems.solririx.flaw.service;

import org.springframework.stereotype.Service;

import systems.solririx.flaw.form.WorkingRateForm;
import systems.solririx.flaw.model.WorkingRateModel;
import systems.solririx.flaw.repo.WorkingRateRepo;
import systems.solririx.shared.annotations.DataRetrieverDescription;
import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.repository.QueryCase;
import systems.solririx.shared.service.PaginationService;

@Service
@DataRetrieverDescription(model = WorkingRateModel.class, form = WorkingRateForm.class, repo = WorkingRateRepo.class)
public class WorkingRateService extends PaginationService<WorkingRateModel> {
    public WorkingRateService(WebContext holder) {
        super(holder);
    }

    public WorkingRateModel findByRateOrCreate(Double rate) {
        // The lookup matches the formula text exactly, so this string must stay identical to the
        // one built in create; a rate of 1.5 gives "x= x * 1.5".
        String workingRateFormula = "x= x * " + rate;
        return getRepository()
                .findOne(QueryCase.equalsOf("formula", workingRateFormula).specification())
                .orElseGet(() -> create(rate));
    }

    private WorkingRateModel create(Double rate) {
        WorkingRateModel model = new WorkingRateModel();
        model.setFormula("x= x * " + rate);
        // The name is the rate's text, e.g. "1.5". Every rate created here has both flags set to
        // true.
        model.setName("" + rate);
        model.setAllowShortDays(true);
        model.setIncludeWeekends(true);

        return getRepository().save(model);
    }
}
