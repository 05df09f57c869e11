/*
 * Lists issue flow history records under /api/v2/flaw/issue_flow_history, optionally narrowed to
 * one issue. The list endpoint comes from ListItemController. This class only overrides fetchData:
 * it reads an id query parameter from the injected request and, when one is present, adds an
 * equality case on the issue field before handing the request to the interface default. Without an
 * id, the request is passed on unchanged.
 */
package systems.solririx.flaw.controller;

import jakarta.servlet.http.HttpServletRequest;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import systems.solririx.flaw.form.IssueFlowHistoryForm;
import systems.solririx.flaw.model.IssueFlowHistoryModel;
import systems.solririx.flaw.model.IssueModel;
import systems.solririx.flaw.service.IssueFlowHistoryService;
import systems.solririx.flaw.service.issue.IssueService;
import systems.solririx.shared.annotations.WebFormsSupport;
import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.controller.items.ListItemController;
import systems.solririx.shared.controller.items.magic.MagicRequest;
import systems.solririx.shared.exceptions.ItemNotFoundException;
import systems.solririx.shared.repository.QueryCase;
import systems.solririx.shared.utils.ApplicationContext;

@RestController
@RequestMapping("/api/v2/flaw/issue_flow_history")
@WebFormsSupport(IssueFlowHistoryService.class)
@CrossOrigin
public class IssueFlowHistoryController extends ApplicationContext implements ListItemController<IssueFlowHistoryModel, IssueFlowHistoryForm> {

    private static final Logger log = LoggerFactory.getLogger(IssueFlowHistoryController.class);
    /**
     * Spring injects a proxy bound to the current request, so this shared controller instance can
     * read each request's own id parameter.
     */
    @Autowired
    private HttpServletRequest httpServletRequest;

    public IssueFlowHistoryController(WebContext context) {
        super(context);
    }

    @Override
    public Page<Map<String, Object>> fetchData(MagicRequest request) {
        String id = httpServletRequest.getParameter("id");
        // A non-numeric id, or an id with no matching issue, is logged and answered with 404.
        if (httpServletRequest.getParameter("id") != null) {
            // The catch covers every failure here: a NumberFormatException from Long.valueOf, the
            // ItemNotFoundException from orElseThrow, and anything else. Each is replaced by a new
            // ItemNotFoundException with the same key, so callers see one exception type.
            try {
                IssueModel issue = getBean(IssueService.class).findById(Long.valueOf(id)).orElseThrow(() -> new ItemNotFoundException("issue_with_id_not_found"));
                // The case is added to the request's own case list, so the default fetchData
                // applies it. For id=7, the query gains the condition that issue equals the issue
                // with id 7.
                request.getCases().add(QueryCase.equalsOf("issue", issue));
            } catch (Exception e) {
                log.error("Cannot get Id or Issue not found "+id);
                throw new ItemNotFoundException("issue_with_id_not_found");
            }
        }
        return ListItemController.super.fetchData(request);
    }
}
