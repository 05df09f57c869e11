/*
 * Gives read access to issue history under /api/v2/flaw/issue_history. It implements only
 * Transformable instead of the item controller interfaces. One endpoint pages the history of a
 * single issue; the other pages all history and carries WithRole with ROLE_ADMIN, while the
 * per-issue endpoint uses the bare annotation. Both fetch models from IssueHistoryService and
 * convert the resulting page into maps with toFormPage.
 */
package systems.solririx.flaw.controller;

import java.util.Map;

import org.springframework.data.domain.Page;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import systems.solririx.flaw.form.IssueHistoryForm;
import systems.solririx.flaw.model.IssueHistoryModel;
import systems.solririx.flaw.model.IssueModel;
import systems.solririx.flaw.service.IssueHistoryService;
import systems.solririx.flaw.service.issue.IssueService;
import systems.solririx.shared.annotations.WebFormsSupport;
import systems.solririx.shared.annotations.security.WithRole;
import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.controller.items.Transformable;
import systems.solririx.shared.repository.QueryCase;
import systems.solririx.shared.utils.ApplicationContext;

@RestController
@RequestMapping("/api/v2/flaw/issue_history")
@WebFormsSupport(IssueHistoryService.class)
@CrossOrigin
public class IssueHistoryController extends ApplicationContext implements Transformable<IssueHistoryModel, IssueHistoryForm> {
    public IssueHistoryController(WebContext context) {
        super(context);
    }

    @WithRole
    @GetMapping("/issue/{id}")
    public Page<Map<String, Object>> getByIssue(
            @RequestParam(value = "from", required = false) Long from,
            @RequestParam(value = "limit", required = false) Integer limit,
            @RequestParam(value = "page", required = false) Integer page,
            @PathVariable("id") Long issueId){
        // The service's additional specification is fetched first and the issue condition is ANDed
        // onto it. Whatever that specification restricts therefore still applies when listing one
        // issue.
        Specification<IssueHistoryModel> specification = getBean(IssueHistoryService.class).getAdditionalSpecification();
        // The issue is resolved to an entity before querying, so QueryCase compares the issue
        // field against that entity rather than a raw id.
        IssueModel issue = getBean(IssueService.class).findByIdOrThrow(issueId);
        // from, limit and page are optional request parameters and are passed through unchanged,
        // including as null when the client omits them.
        Page<IssueHistoryModel> histories = getBean(IssueHistoryService.class).find(
                specification.and(QueryCase.equalsOf("issue", issue).specification()),
                from,
                limit,
                page);
        return toFormPage(histories);
    }

    @GetMapping("/list")
    @WithRole("ROLE_ADMIN")
    public Page<Map<String, Object>> get(
            @RequestParam(value = "from", required = false) Long from,
            @RequestParam(value = "limit", required = false) Integer limit,
            @RequestParam(value = "page", required = false) Integer page){
        // Uses the find overload that takes no specification. Neither an issue filter nor the
        // additional specification fetched in getByIssue is passed here.
        Page<IssueHistoryModel> histories =  getBean(IssueHistoryService.class).find(from, limit, page);
        return toFormPage(histories);
    }

}
