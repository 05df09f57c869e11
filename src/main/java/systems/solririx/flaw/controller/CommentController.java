/*
 * REST controller for comments. It inherits add, edit and delete. It adds two paged reads:
 * comments of one issue, and comments whose text tags the current HR user. Both reads search
 * through CommentService and convert with toFormPage. The issue read also copies each comment's HR
 * remote id into userId before conversion.
 */
package systems.solririx.flaw.controller;

import java.util.Map;

import org.springframework.data.domain.Page;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import systems.solririx.flaw.form.CommentForm;
import systems.solririx.flaw.model.CommentModel;
import systems.solririx.flaw.model.HRModel;
import systems.solririx.flaw.model.IssueModel;
import systems.solririx.flaw.service.HRService;
import systems.solririx.flaw.service.comment.CommentService;
import systems.solririx.flaw.service.issue.IssueService;
import systems.solririx.shared.annotations.WebFormsSupport;
import systems.solririx.shared.annotations.security.WithRole;
import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.controller.items.AddItemController;
import systems.solririx.shared.controller.items.DeleteItemController;
import systems.solririx.shared.controller.items.EditItemController;
import systems.solririx.shared.controller.items.magic.MagicRequest;
import systems.solririx.shared.repository.DefaultSearchSpecification;
import systems.solririx.shared.repository.QueryCase;
import systems.solririx.shared.utils.ApplicationContext;

@RestController
@RequestMapping("/api/v2/flaw/comment")
@WebFormsSupport(CommentService.class)
@CrossOrigin
public class CommentController extends ApplicationContext implements AddItemController<CommentModel, CommentForm>,
        EditItemController<CommentModel, CommentForm>,
        DeleteItemController {

    public CommentController(WebContext context) {
        super(context);
    }

    @WithRole
    @GetMapping({"/issue/{id}"})
    public Page<Map<String, Object>> findByIssue(@RequestParam(value = "from", required = false) Long from, @RequestParam(value = "limit", required = false) Integer limit, @RequestParam(value = "page", required = false) Integer page, @PathVariable("id") Long issueId) {

        // Loads the issue first, so an unknown id fails through findByIdOrThrow before any search
        // runs; the entity itself is then used in the equality case.
        IssueModel issue = getBean(IssueService.class).findByIdOrThrow(issueId);
        final MagicRequest request = new MagicRequest();
        // page and limit pass through as given and may be null.
        request.setPage(page);
        request.setLimit(limit);
        request.getCases().add(QueryCase.equalsOf("issue", issue));
        Page<CommentModel> comments = getService().search(request);
        // Copies the remote id from each comment's HR onto userId so it is in place when
        // toFormPage reads the model; a comment with a null HR would throw NullPointerException
        // here.
        comments.getContent().forEach(x -> {
            Long userId = x.getHr().getRemoteId();
            x.setUserId(userId);
        });

        // The cast goes through raw Page and checks nothing at runtime; the page still holds
        // CommentModel objects.
        return toFormPage((Page<IssueModel>) ((Page) comments));
    }

    @WithRole
    @GetMapping({"/my_tagged"})
    public Page<Map<String, Object>> getMyTaggedComments(@RequestParam(value = "from", required = false) Long from, @RequestParam(value = "limit", required = false) Integer limit, @RequestParam(value = "page", required = false) Integer page) {
        HRModel me = getContext().getBean(HRService.class).me();
        // The tag is "@" followed by the caller's HR id; for id 42 it is "@42", which a contains
        // match also finds inside "@421".
        String tag = "@" + me.getId();
        // containsInSensitive matches the tag anywhere in the text, ignoring case.
        DefaultSearchSpecification<CommentModel> specification = QueryCase.containsInSensitive("text", tag).specification();

        // find takes from, limit and page alongside the specification, unlike findByIssue, which
        // builds a MagicRequest.
        Page<CommentModel> comments = getService().find(specification, from, limit, page);

        return toFormPage((Page<IssueModel>) ((Page) comments));
    }

    @Override
    public CommentService getService() {
        // Looks up CommentService from the context on each call, giving the narrower type the
        // endpoints above use for search and find.
        return getBean(CommentService.class);
    }
}
