/*
 * Spring service for ProjectStatusModel records, bound to ProjectStatusForm and ProjectStatusRepo;
 * unlike several sibling services it carries no DeleteStrategy annotation, and it adds no methods
 * to GroupableService and ItemCounter.
 */
package systems.solririx.flaw.service;

import org.springframework.stereotype.Service;

import systems.solririx.flaw.form.ProjectStatusForm;
import systems.solririx.flaw.model.ProjectStatusModel;
import systems.solririx.flaw.repo.ProjectStatusRepo;
import systems.solririx.flaw.service.issue.ItemCounter;
import systems.solririx.shared.annotations.DataRetrieverDescription;
import systems.solririx.shared.config.WebContext;

@Service
@DataRetrieverDescription(
        model = ProjectStatusModel.class,
        form = ProjectStatusForm.class,
        repo = ProjectStatusRepo.class
)
public class ProjectStatusService extends GroupableService<ProjectStatusModel> implements ItemCounter {
    public ProjectStatusService(WebContext holder) {
        super(holder);
    }
}
