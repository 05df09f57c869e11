/*
 * Stores links between two issues and offers a duplicate check on link type, linked issue and
 * parent issue for use before saving.
 */
package systems.solririx.flaw.service;

import org.springframework.stereotype.Service;

import systems.solririx.flaw.form.IssueToIssueLinkForm;
import systems.solririx.flaw.model.IssueToIssueLinkModel;
import systems.solririx.flaw.repo.IssueToIssueLinkRepo;
import systems.solririx.shared.annotations.DataRetrieverDescription;
import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.repository.DefaultSearchSpecification;
import systems.solririx.shared.repository.QueryCase;
import systems.solririx.shared.service.PaginationService;

@Service
@DataRetrieverDescription(form = IssueToIssueLinkForm.class, model = IssueToIssueLinkModel.class, repo = IssueToIssueLinkRepo.class)
public class IssueToIssueLinkService extends PaginationService<IssueToIssueLinkModel>{
    public IssueToIssueLinkService(WebContext holder) {
        super(holder);
    }

    /**
     * True if another link already has the same type, linked issue and parent. On edit, rows with
     * the form's own id are excluded, so a record does not count as its own duplicate.
     */
    public boolean checkIfDuplicateLinkType(IssueToIssueLinkForm form, boolean edit) {
        DefaultSearchSpecification<IssueToIssueLinkModel> specification = new DefaultSearchSpecification<>();
        specification.addCase(QueryCase.equalsOf("linkType", form.getLinkType()));
        specification.addCase(QueryCase.equalsOf("linked", form.getLinked()));
        specification.addCase(QueryCase.equalsOf("parent", form.getParent()));
        if (edit) {
            specification.addCase(QueryCase.notEqualsOf("id", form.getId()));
        }
        return getRepository().count(specification) > 0;
    }
}
