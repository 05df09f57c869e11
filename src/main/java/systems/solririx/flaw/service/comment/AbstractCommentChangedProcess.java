/*
 * Base for steps that react to a created or edited comment. execute wraps each step so that a
 * skipped step reports success, and any exception reports failure instead of propagating. runAll
 * runs the notification, Telegram bot and history processors in that order.
 */
package systems.solririx.flaw.service.comment;

import systems.solririx.flaw.model.CommentModel;
import systems.solririx.flaw.service.comment.change_processors.CommentNotificationProcessor;
import systems.solririx.flaw.service.comment.change_processors.CommentTelegramBotProcessor;
import systems.solririx.flaw.service.comment.change_processors.SaveCommentToHistoryProcessor;
import systems.solririx.shared.config.WebContext;

public abstract class AbstractCommentChangedProcess {
    @Deprecated
    protected abstract boolean run(CommentModel origin, CommentModel target, WebContext.LocalWebContext context);
    public abstract boolean shouldExecute(CommentModel origin, CommentModel target, WebContext.LocalWebContext context);
    public boolean execute(CommentModel origin, CommentModel target, WebContext.LocalWebContext context) {

        try {
            // A skipped step returns true, so false means only that shouldExecute or run threw.
            if (!shouldExecute(origin, target, context)) {
                return true;
            }
            return run(origin, target, context);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Takes target before origin, the reverse of execute; origin is null for a new comment. The
     * processors' results are ignored, so a failing one does not stop those after it.
     */
    static CommentModel runAll(CommentModel target, CommentModel origin, WebContext.LocalWebContext context) {
        new CommentNotificationProcessor().execute(origin, target, context);
        new CommentTelegramBotProcessor().execute(origin, target, context);
        new SaveCommentToHistoryProcessor().execute(origin, target, context);
        return target;
    }
}
