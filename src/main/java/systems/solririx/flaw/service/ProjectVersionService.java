/*
 * Spring service for ProjectVersionModel records, bound to ProjectVersionForm and
 * ProjectVersionRepo through DataRetrieverDescription; it declares only a constructor, so listing,
 * saving and counting come from GroupableService and ItemCounter.
 */
package systems.solririx.flaw.service;

import org.springframework.stereotype.Service;

import systems.solririx.flaw.form.ProjectVersionForm;
import systems.solririx.flaw.model.ProjectVersionModel;
import systems.solririx.flaw.repo.ProjectVersionRepo;
import systems.solririx.flaw.service.issue.ItemCounter;
import systems.solririx.shared.annotations.DataRetrieverDescription;
import systems.solririx.shared.config.WebContext;

@Service
@DataRetrieverDescription(
        model = ProjectVersionModel.class,
        form = ProjectVersionForm.class,
        repo = ProjectVersionRepo.class
)
public class ProjectVersionService extends GroupableService<ProjectVersionModel> implements ItemCounter {
    public ProjectVersionService(WebContext holder) {
        super(holder);
    }
}
