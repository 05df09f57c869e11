/*
 * Checklist service. Once a checklist is added, it has TestResultService generate and save test
 * results for the checklist's project. It also finds the single checklist of a project.
 */
package systems.solririx.flaw.service;

import org.springframework.stereotype.Service;

import systems.solririx.flaw.form.ChecklistForm;
import systems.solririx.flaw.model.ChecklistModel;
import systems.solririx.flaw.model.ProjectModel;
import systems.solririx.flaw.repo.ChecklistRepo;
import systems.solririx.shared.annotations.DataRetrieverDescription;
import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.exceptions.ItemNotFoundException;
import systems.solririx.shared.repository.QueryCase;
import systems.solririx.shared.service.PaginationService;

@Service
@DataRetrieverDescription(model = ChecklistModel.class, form = ChecklistForm.class, repo = ChecklistRepo.class)
public class ChecklistService extends PaginationService<ChecklistModel> {

    public ChecklistService(WebContext holder) {
        super(holder);
    }

    @Override
    public ChecklistModel afterAdd(ChecklistModel object) {
        // The checklist must already carry a project; a missing one fails here before any test
        // results are made.
        Long projectId = object.getProject().getId();
        getContext().getBean(TestResultService.class).generateAndSaveTestResults(projectId, object);
        return super.afterAdd(object);
    }

    public ChecklistModel findByProject(ProjectModel project){
       // Throws ItemNotFoundException naming the project when none exists. Spring Data's findOne
       // also fails when more than one checklist matches.
       return getRepository()
                .findOne(QueryCase.equalsOf("project", project).specification())
               .orElseThrow(() -> new ItemNotFoundException(project));
    }
}
