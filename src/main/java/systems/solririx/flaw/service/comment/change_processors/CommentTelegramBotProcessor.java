/*
 * Posts a message to the issue's group chat when a comment is created, provided the bot is active
 * and the group has a non-zero Telegram id. The message holds an HTML link to the issue page, the
 * issue title and the comment author, and an "Attention to:" line when users are mentioned.
 * Mentions are parsed by CommentNotificationProcessor's extractMentionedUsers, fetched as a bean
 * from the context, so both processors recognise the same @<id> form.
 */
package systems.solririx.flaw.service.comment.change_processors;

import java.util.Set;

import org.springframework.stereotype.Component;

import systems.solririx.flaw.bean.TelegramBotBean;
import systems.solririx.flaw.model.CommentModel;
import systems.solririx.flaw.model.HRModel;
import systems.solririx.flaw.model.IssueModel;
import systems.solririx.flaw.service.comment.AbstractCommentChangedProcess;
import systems.solririx.flaw.service.issue.change_processors.TelegramBotProcessor;
import systems.solririx.shared.config.WebContext;

@Component
public class CommentTelegramBotProcessor extends AbstractCommentChangedProcess{
    @Override
    protected boolean run(CommentModel origin, CommentModel target, WebContext.LocalWebContext context) {
        // Edits can pass shouldExecute but send nothing here.
        if(origin == null)
            generateCreatedNotification(target, context);
        return true;
    }

    @Override
    public boolean shouldExecute(CommentModel origin, CommentModel target, WebContext.LocalWebContext context) {
        // Does not compare origin and target. It reads target's issue and group, so all three must
        // be non-null. Both a null and a zero Telegram id mean there is no chat to post to.
        return context.getBean(TelegramBotBean.class).isActive() && target.getIssue().getGroup().getTelegramId() != null && target.getIssue().getGroup().getTelegramId() !=0;
    }

    private void generateCreatedNotification(CommentModel comment, WebContext.LocalWebContext context) {
        IssueModel issue = comment.getIssue();
        Set<HRModel> hrs = context.getBean(CommentNotificationProcessor.class).extractMentionedUsers(comment.getText(), context);
        String message = generateTelegramMessage(issue, comment, hrs, context);
        context.getBean(TelegramBotBean.class).sendMessage(comment.getIssue().getGroup(), message);
    }

    private String generateTelegramMessage(IssueModel issue, CommentModel comment, Set<HRModel> hrs, WebContext.LocalWebContext context) {
        // The link text is "ID" plus the id, e.g. "ID42". Issue name and author name pass through
        // TelegramBotProcessor.escape, while the URL and id are inserted as is.
        StringBuilder message = new StringBuilder()
                .append("New comment added to issue <a href='" + getBaseUrl(context) + CommentNotificationProcessor.ISSUE_VIEW_URL + issue.getId() + "'>ID" + issue.getId() + "</a>\n")
                .append("Title: ").append(TelegramBotProcessor.escape(issue.getName())).append("\n")
                .append("Author: ").append(TelegramBotProcessor.escape(comment.getHr().getName()));
        // With two mentioned users this adds "\nAttention to: <user1> <user2>". The order follows
        // HashSet iteration, not the order in the text.
        if(!hrs.isEmpty()){
            message.append("\n")
                    .append("Attention to:");
            for (HRModel hr : hrs) {
                message.append(" ").append(TelegramBotProcessor.createTelegramUser(hr));
            }
        }
        return message.toString();
    }
    private String getBaseUrl(WebContext.LocalWebContext context) {
        return context.getEnv("app.settings.site.self.ui");
    }
}
