/*
 * Records project status transitions: a service for ProjectHistoryModel whose one added method
 * writes a history row linking a project to the status it left and the status it entered.
 */
package systems.solririx.flaw.service;

import org.springframework.stereotype.Service;

import systems.solririx.flaw.form.ProjectHistoryForm;
import systems.solririx.flaw.model.ProjectHistoryModel;
import systems.solririx.flaw.model.ProjectModel;
import systems.solririx.flaw.model.ProjectStatusModel;
import systems.solririx.flaw.repo.ProjectHistoryRepo;
import systems.solririx.shared.annotations.DataRetrieverDescription;
import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.service.PaginationService;

@Service
@DataRetrieverDescription(
        model = ProjectHistoryModel.class,
        form = ProjectHistoryForm.class,
        repo = ProjectHistoryRepo.class
)
public class ProjectHistoryService extends PaginationService<ProjectHistoryModel> {
    public ProjectHistoryService(WebContext holder) {
        super(holder);
    }

    /**
     * Fills a fresh record and saves it through the inherited save; from and to are stored as
     * given, with no null check, and the saved record is returned.
     */
    public ProjectHistoryModel saveNewProjectHistory(ProjectModel project, ProjectStatusModel from, ProjectStatusModel to){
        ProjectHistoryModel history= new ProjectHistoryModel();

        history.setProject(project);
        history.setFrom(from);
        history.setTo(to);

        return save(history);
    }
}
