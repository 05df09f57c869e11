/*
 * Spring service for SolutionTypeModel records, bound to SolutionTypeForm and SolutionTypeRepo,
 * with delete strategy 2 and the ItemCounter type; it adds nothing beyond its constructor, so
 * GroupableService supplies all of its operations.
 */
package systems.solririx.flaw.service;

import org.springframework.stereotype.Service;

import systems.solririx.flaw.form.SolutionTypeForm;
import systems.solririx.flaw.model.SolutionTypeModel;
import systems.solririx.flaw.repo.SolutionTypeRepo;
import systems.solririx.flaw.service.issue.ItemCounter;
import systems.solririx.shared.annotations.DataRetrieverDescription;
import systems.solririx.shared.annotations.DeleteStrategy;
import systems.solririx.shared.config.WebContext;

@Service
@DataRetrieverDescription(
        model = SolutionTypeModel.class,
        form = SolutionTypeForm.class,
        repo = SolutionTypeRepo.class
)
@DeleteStrategy(2)
public class SolutionTypeService extends GroupableService<SolutionTypeModel> implements ItemCounter {
    public SolutionTypeService(WebContext holder) {
        super(holder);
    }
}
