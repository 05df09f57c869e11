/*
 * Spring service for ProjectFlowModel records, bound to ProjectFlowForm and ProjectFlowRepo,
 * marked with delete strategy 2 and ItemCounter; it declares nothing beyond its constructor, so
 * every operation is inherited from GroupableService.
 */
package systems.solririx.flaw.service;

import org.springframework.stereotype.Service;

import systems.solririx.flaw.form.ProjectFlowForm;
import systems.solririx.flaw.model.ProjectFlowModel;
import systems.solririx.flaw.repo.ProjectFlowRepo;
import systems.solririx.flaw.service.issue.ItemCounter;
import systems.solririx.shared.annotations.DataRetrieverDescription;
import systems.solririx.shared.annotations.DeleteStrategy;
import systems.solririx.shared.config.WebContext;

@Service
@DataRetrieverDescription(
        model = ProjectFlowModel.class,
        form = ProjectFlowForm.class,
        repo = ProjectFlowRepo.class
)
@DeleteStrategy(2)
public class ProjectFlowService extends GroupableService<ProjectFlowModel> implements ItemCounter {
    public ProjectFlowService(WebContext holder) {
        super(holder);
    }
}
