/*
 * Spring service for SalaryModel records that finds a person's current salary and their salary
 * list, and runs assignUser on each new salary before the inherited add step.
 */
package systems.solririx.flaw.service;

import java.util.Date;
import java.util.List;

import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Service;

import systems.solririx.flaw.form.SalaryForm;
import systems.solririx.flaw.model.HRModel;
import systems.solririx.flaw.model.SalaryModel;
import systems.solririx.flaw.repo.SalaryRepo;
import systems.solririx.shared.annotations.DataRetrieverDescription;
import systems.solririx.shared.annotations.DeleteStrategy;
import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.exceptions.ItemForAddContainsIdException;
import systems.solririx.shared.repository.QueryCase;
import systems.solririx.shared.service.PaginationService;

@Service
@DataRetrieverDescription(
        model = SalaryModel.class,
        form = SalaryForm.class,
        repo = SalaryRepo.class
)
@DeleteStrategy(2)
public class SalaryService extends PaginationService<SalaryModel> {
    public SalaryService(WebContext holder) {
        super(holder);
    }

    public SalaryModel findUsersCurrentSalary(HRModel model) {
        SalaryRepo repo = getRepository();
        // The derived query picks this person's record with the latest since value strictly before
        // now: with since values of 10 days ago, 2 days ago and 3 days ahead it returns the
        // 2-days-ago one, and null when none qualifies.
        return repo.findFirstByHrAndSinceLessThanOrderBySinceDesc(model, new Date()).orElse(null);
    }

    @Override
    public SalaryModel preAdd(SalaryModel object) throws ItemForAddContainsIdException {
        // assignUser runs before super.preAdd, so the parent's add step sees the object as
        // assignUser left it.
        assignUser(object);
        return super.preAdd(object);
    }

    public List<SalaryModel> findByUser(HRModel model) {
        // Returns at most 20 records, the first page with no sort, so a longer history is cut off.
        return getRepository().findAll(
                QueryCase.equalsOf("hr", model).specification(),
                PageRequest.of(0, 20)
        ).toList();
    }
}
