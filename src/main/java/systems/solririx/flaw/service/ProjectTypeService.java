/*
 * Spring service for ProjectTypeModel records, bound to ProjectTypeForm and ProjectTypeRepo; with
 * no DeleteStrategy annotation and no methods of its own, all its behaviour comes from
 * GroupableService and ItemCounter.
 */
package systems.solririx.flaw.service;

import org.springframework.stereotype.Service;

import systems.solririx.flaw.form.ProjectTypeForm;
import systems.solririx.flaw.model.ProjectTypeModel;
import systems.solririx.flaw.repo.ProjectTypeRepo;
import systems.solririx.flaw.service.issue.ItemCounter;
import systems.solririx.shared.annotations.DataRetrieverDescription;
import systems.solririx.shared.config.WebContext;

@Service
@DataRetrieverDescription(
        model = ProjectTypeModel.class,
        form = ProjectTypeForm.class,
        repo = ProjectTypeRepo.class
)
public class ProjectTypeService extends GroupableService<ProjectTypeModel> implements ItemCounter {
    public ProjectTypeService(WebContext holder) {
        super(holder);
    }
}
