/*
 * Offers grouped CRUD for issue statuses through GroupableService and implements ItemCounter,
 * using delete strategy 2. It adds a lookup of a status by name within one group.
 */
package systems.solririx.flaw.service;

import java.util.Optional;

import org.springframework.stereotype.Service;

import systems.solririx.flaw.form.IssueStatusForm;
import systems.solririx.flaw.model.GroupModel;
import systems.solririx.flaw.model.IssueStatusModel;
import systems.solririx.flaw.repo.IssueStatusRepo;
import systems.solririx.flaw.service.issue.ItemCounter;
import systems.solririx.shared.annotations.DataRetrieverDescription;
import systems.solririx.shared.annotations.DeleteStrategy;
import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.repository.DefaultSearchSpecification;
import systems.solririx.shared.repository.QueryCase;

@Service
@DataRetrieverDescription(model = IssueStatusModel.class, form = IssueStatusForm.class, repo = IssueStatusRepo.class)
@DeleteStrategy(2)
public class IssueStatusService extends GroupableService<IssueStatusModel> implements ItemCounter {
    public IssueStatusService(WebContext holder) {
        super(holder);
    }

    /**
     * Matches name and group both by equality. If several statuses match, the first one in
     * repository order is returned; no match gives an empty Optional.
     */
    public Optional<IssueStatusModel> getByNameAndGroup(String name, GroupModel group) {
        DefaultSearchSpecification<IssueStatusModel> specification =
                QueryCase.equalsOf("name", name).specification()
                        .addCase(QueryCase.equalsOf("group", group));
        return getRepository().findAll(specification).stream().findFirst();
    }
}
