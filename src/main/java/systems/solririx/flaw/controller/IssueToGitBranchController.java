/*
 * Exposes links between issues and git branches under /api/v2/flaw/issue_to_git_branch. The class
 * body holds only a constructor, so its endpoints come from the add, edit, list and delete item
 * controller interfaces and work through the IssueToGitBranchService named in WebFormsSupport.
 * Unlike IssueLinkTypeController and IssueStatusController, it registers no search key with
 * SearchEntityApi and does not implement GroupableController.
 */
package systems.solririx.flaw.controller;

import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import systems.solririx.flaw.form.IssueToGitBranchForm;
import systems.solririx.flaw.model.IssueToGitBranchModel;
import systems.solririx.flaw.service.IssueToGitBranchService;
import systems.solririx.shared.annotations.WebFormsSupport;
import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.controller.items.AddItemController;
import systems.solririx.shared.controller.items.DeleteItemController;
import systems.solririx.shared.controller.items.EditItemController;
import systems.solririx.shared.controller.items.ListItemController;
import systems.solririx.shared.utils.ApplicationContext;

@RestController
@RequestMapping("/api/v2/flaw/issue_to_git_branch")
@WebFormsSupport(IssueToGitBranchService.class)
@CrossOrigin
public class IssueToGitBranchController extends ApplicationContext
        implements AddItemController<IssueToGitBranchModel, IssueToGitBranchForm>,
        EditItemController<IssueToGitBranchModel, IssueToGitBranchForm>,
        ListItemController<IssueToGitBranchModel, IssueToGitBranchForm>,
        DeleteItemController {
    public IssueToGitBranchController(WebContext context) {
        super(context);
    }
}
