/*
 * Ties a git configuration uid to a project and lists those ties per project. Both methods first
 * load the project through ProjectService.findByIdOrThrow, so that lookup runs before any save or
 * search.
 */
package systems.solririx.flaw.service;

import java.util.List;

import org.springframework.stereotype.Service;

import systems.solririx.flaw.form.GitConfigProjectForm;
import systems.solririx.flaw.model.GitConfigProjectModel;
import systems.solririx.flaw.model.ProjectModel;
import systems.solririx.flaw.repo.GitConfigProjectRepo;
import systems.solririx.shared.annotations.DataRetrieverDescription;
import systems.solririx.shared.annotations.DeleteStrategy;
import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.repository.DefaultSearchSpecification;
import systems.solririx.shared.repository.QueryCase;
import systems.solririx.shared.service.PaginationService;

@Service
@DataRetrieverDescription(model = GitConfigProjectModel.class, form = GitConfigProjectForm.class, repo = GitConfigProjectRepo.class)
@DeleteStrategy(2)
public class GitConfigProjectService extends PaginationService<GitConfigProjectModel> {
    public GitConfigProjectService(WebContext holder) {
        super(holder);
    }

    public GitConfigProjectModel generateAndSave(Long projectId, String gitConfigUid){
        ProjectModel project = getBean(ProjectService.class).findByIdOrThrow(projectId);

        // Each call saves a new row; existing rows for the same project and uid are not looked up
        // first.
        GitConfigProjectModel model = new GitConfigProjectModel();
        model.setProject(project);
        model.setGitConfigUid(gitConfigUid);
        return save(model);
    }

    public List<GitConfigProjectModel> getByProject(Long projectId, Long from, Integer limit, Integer page){
        ProjectModel project = getBean(ProjectService.class).findByIdOrThrow(projectId);
        DefaultSearchSpecification<GitConfigProjectModel> specification = QueryCase.equalsOf("project", project).specification();
        // Adds the getNotDeletedQuery case to the project filter before paging with from, limit
        // and page, and returns only getContent() of the result.
        return find(specification.addCase(getNotDeletedQuery()), from, limit, page).getContent();
    }

}
