/*
 * Manages links between issues under /api/v2/flaw/issue_to_issue_link. Besides the inherited add,
 * edit, list and delete endpoints, byIssue returns the links whose parent is a given issue as a
 * plain list of maps instead of a page. getService is overridden to fetch IssueToIssueLinkService
 * straight from the bean context, and byIssue queries through that override.
 */
package systems.solririx.flaw.controller;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import systems.solririx.flaw.form.IssueToIssueLinkForm;
import systems.solririx.flaw.model.IssueModel;
import systems.solririx.flaw.model.IssueToIssueLinkModel;
import systems.solririx.flaw.service.IssueToIssueLinkService;
import systems.solririx.flaw.service.issue.IssueService;
import systems.solririx.shared.annotations.WebFormsSupport;
import systems.solririx.shared.annotations.security.WithRole;
import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.controller.items.AddItemController;
import systems.solririx.shared.controller.items.DeleteItemController;
import systems.solririx.shared.controller.items.EditItemController;
import systems.solririx.shared.controller.items.ListItemController;
import systems.solririx.shared.exceptions.ItemNotFoundException;
import systems.solririx.shared.repository.QueryCase;
import systems.solririx.shared.utils.ApplicationContext;
import systems.solririx.shared.utils.bean_copier.BeanCopier;

import static org.springframework.http.MediaType.APPLICATION_JSON_VALUE;

@RestController
@RequestMapping("/api/v2/flaw/issue_to_issue_link")
@WebFormsSupport(IssueToIssueLinkService.class)
@CrossOrigin
public class IssueToIssueLinkController  extends ApplicationContext
        implements AddItemController<IssueToIssueLinkModel, IssueToIssueLinkForm>,
        EditItemController<IssueToIssueLinkModel, IssueToIssueLinkForm>,
        ListItemController<IssueToIssueLinkModel, IssueToIssueLinkForm>,
        DeleteItemController {
    public IssueToIssueLinkController(WebContext context) {
        super(context);
    }

    @GetMapping(produces = APPLICATION_JSON_VALUE, value = "/by_parent/{id}")
    @WithRole
    public List<Map<String, Object>> byIssue(@PathVariable("id") Long issueId){
        // An unknown id fails here with an ItemNotFoundException that carries the id, before any
        // link query runs.
        IssueModel parent =  getBean(IssueService.class).findById(issueId).orElseThrow(()-> new ItemNotFoundException(issueId));
        // Only the content of the returned page is kept. from is 0 while limit and page are null,
        // so how many links come back depends on how find treats those nulls.
        List<IssueToIssueLinkModel> links = getService().find(QueryCase.equalsOf("parent", parent).specification(), 0L, null, null).getContent();

        return links.stream().map(x-> {
            // Each link is first copied into a form with BeanCopier. BeanCopier.values then builds
            // the response map from that form, the source model and the web context.
            IssueToIssueLinkForm itemTranslated = getBean(BeanCopier.class).copy(x, IssueToIssueLinkForm.class);
            return BeanCopier.values(itemTranslated, x, getContext());
        }).collect(Collectors.toList());
    }

    /**
     * Replaces the AddItemController default with a direct bean lookup and narrows the return
     * type, so byIssue can call find with a specification.
     */
    @Override
    public IssueToIssueLinkService getService() {
        return getBean(IssueToIssueLinkService.class);
    }
}
