/*
 * Writes comment changes into issue history through IssueHistoryService: every run records the
 * origin/target pair, and a new comment also records the users it mentions. It runs on create or
 * delete, when one side is null, or when the two versions differ by equals.
 */
package systems.solririx.flaw.service.comment.change_processors;

import org.springframework.stereotype.Component;

import systems.solririx.flaw.model.CommentModel;
import systems.solririx.flaw.service.IssueHistoryService;
import systems.solririx.flaw.service.comment.AbstractCommentChangedProcess;
import systems.solririx.shared.config.WebContext;

@Component
public class SaveCommentToHistoryProcessor extends AbstractCommentChangedProcess {

    @Override
    protected boolean run(CommentModel origin, CommentModel target, WebContext.LocalWebContext context) {
        context.getBean(IssueHistoryService.class).addCommentToHistory(origin, target);
        // Mentions are recorded only on creation, so editing a comment to add a new @id leaves
        // that mention out of history.
        if(origin == null)
            context.getBean(IssueHistoryService.class).addMentionedHrToHistory(target);
        return true;
    }

    @Override
    public boolean shouldExecute(CommentModel origin, CommentModel target, WebContext.LocalWebContext context) {
        if(origin != null && target != null) return !origin.equals(target);
        return true;
    }
}
