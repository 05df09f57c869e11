/*
 * Gives paginated access to viewer records. findByIssue adds a lookup that returns every viewer
 * row whose issue field equals the given issue, using an equality case run through the repository.
 */
package systems.solririx.flaw.service;

import java.util.List;

import org.springframework.stereotype.Service;

import systems.solririx.flaw.form.ViewerForm;
import systems.solririx.flaw.model.IssueModel;
import systems.solririx.flaw.model.ViewerModel;
import systems.solririx.flaw.repo.ViewerRepo;
import systems.solririx.shared.annotations.DataRetrieverDescription;
import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.repository.QueryCase;
import systems.solririx.shared.service.PaginationService;

@Service
@DataRetrieverDescription(
        model = ViewerModel.class,
        form = ViewerForm.class,
        repo = ViewerRepo.class)
public class ViewerService extends PaginationService<ViewerModel> {
    public ViewerService(WebContext holder) {
        super(holder);
    }

    public List<ViewerModel> findByIssue (IssueModel issue) {
        return getRepository().findAll(QueryCase.equalsOf("issue", issue).specification());
    }
}
