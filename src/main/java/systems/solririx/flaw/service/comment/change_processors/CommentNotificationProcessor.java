/*
 * On a newly created comment, sends email and web notifications to the issue's creator, performer
 * and tester, then separate tagging notifications to users mentioned in the comment text. Both
 * kinds carry a title translated into the recipient's default language plus the issue number and a
 * link to the issue page. A person holding several roles gets the created notice only once. The
 * tagging pass keeps its own set of recipients, so a mentioned creator receives both kinds.
 * Mention parsing is public and reused by the Telegram processor.
 */
package systems.solririx.flaw.service.comment.change_processors;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.springframework.stereotype.Component;

import systems.solririx.flaw.model.CommentModel;
import systems.solririx.flaw.model.HRModel;
import systems.solririx.flaw.model.IssueModel;
import systems.solririx.flaw.service.HRService;
import systems.solririx.flaw.service.comment.AbstractCommentChangedProcess;
import systems.solririx.flaw.user_notification.EmailNotificationChannel;
import systems.solririx.flaw.user_notification.WebNotificationChannel;
import systems.solririx.shared.config.WebContext;

@Component
public class CommentNotificationProcessor extends AbstractCommentChangedProcess {
    /**
     * Placed right after the configured UI base with no separator added, so the base must end with
     * one. For issue 42 the link is base + "pages/issue/view/?id=42".
     */
    public static final String ISSUE_VIEW_URL = "pages/issue/view/?id=";

    @Override
    protected boolean run(CommentModel origin, CommentModel target, WebContext.LocalWebContext context) {
        // Only creation, where there is no earlier version, sends anything. Edits pass
        // shouldExecute but send nothing and still report true.
        if(origin == null){
            generateCreatedNotification(target, context);
            generateAndSendTaggingNotification(target, context);
        }
        return true;
    }

    @Override
    public boolean shouldExecute(CommentModel origin, CommentModel target, WebContext.LocalWebContext context) {
        // An edit counts only when the model's equals finds a difference. If either side is null,
        // as on create or delete, it always runs.
        if(origin != null && target != null) return !origin.equals(target);
        return true;
    }

    private void generateCreatedNotification(CommentModel comment, WebContext.LocalWebContext context) {
        // Shared across the three role calls, so a creator who is also tester is notified once.
        // This relies on HRModel's equals and hashCode.
        Set<HRModel> notifiedHRs = new HashSet<>();
        IssueModel issue = comment.getIssue();
        generateAndSaveCreatedNotification(issue, issue.getCreator(), context, notifiedHRs);
        generateAndSaveCreatedNotification(issue, issue.getPerformer(), context, notifiedHRs);
        generateAndSaveCreatedNotification(issue, issue.getTester(), context, notifiedHRs);
    }

    private void generateAndSaveCreatedNotification(IssueModel issue, HRModel hr, WebContext.LocalWebContext context, Set<HRModel> notifiedHRs) {
        // Roles left unset (null) are skipped.
        if (Objects.nonNull(hr) && !notifiedHRs.contains(hr)) {
            Map<String, Object> data = new HashMap<>();
            String lang = hr.getDefLanguage();
            // The title key carries the recipient's language, e.g. "title_en", and only that
            // language's entry is filled.
            data.put("title_" + lang, context.getMessageTranslation("app.config.email.comment.created", lang));
            addTemplateParameters(data, issue, context);
            // The same data map and template name go to both channels.
            context.getBean(EmailNotificationChannel.class).generate(data, "comment_created.html", hr);
            context.getBean(WebNotificationChannel.class).generate(data, "comment_created.html",  hr);
            notifiedHRs.add(hr);
        }
    }

    private void addTemplateParameters(Map<String, Object> data, IssueModel issue, WebContext.LocalWebContext context) {
        Long issueId = issue.getId();
        String url = getBaseUrl(context) + ISSUE_VIEW_URL + issueId;
        data.put("issueNumber", issueId);
        data.put("issueLink", url);
    }

    private void generateAndSendTaggingNotification(CommentModel comment, WebContext.LocalWebContext context) {
        IssueModel issue = comment.getIssue();
        String commentText = comment.getText();
        // This set is separate from the one used for the created notice.
        Set<HRModel> notifiedHRs = extractMentionedUsers(commentText, context);
        sendTaggingNotifications(notifiedHRs, issue, context);
    }


    /**
     * Public because the Telegram processor reuses it. Ids with no matching user, or too long for
     * a long, are dropped. A null text makes matcher throw.
     */
    public Set<HRModel> extractMentionedUsers(String commentText, WebContext.LocalWebContext context) {
        Set<HRModel> notifiedHRs = new HashSet<>();
        // mentions are written as @<hr id>
        Pattern pattern = Pattern.compile("@(\\d+)");
        Matcher matcher = pattern.matcher(commentText);
        // Each match triggers its own lookup. Repeated ids such as "@7 ... @7 @12" collapse to at
        // most two users in the set.
        while (matcher.find()) {
            Long hrId;
            try {
                hrId = Long.parseLong(matcher.group(1));
            } catch (NumberFormatException e) {
                continue;
            }
            Optional<HRModel> hrOptional = context.getBean(HRService.class).findById(hrId);
            hrOptional.ifPresent(notifiedHRs::add);
        }
        return notifiedHRs;
    }

    private void sendTaggingNotifications(Set<HRModel> notifiedHRs, IssueModel issue, WebContext.LocalWebContext context) {
        for (HRModel hr : notifiedHRs) {
            String lang = hr.getDefLanguage();
            Map<String, Object> data = new HashMap<>();
            addTemplateParameters(data, issue, context);
            // Put after the issue parameters; since the keys differ, order does not matter.
            data.put("title_" + lang,  context.getMessageTranslation("app.config.email.comment.tagging", lang) );
            context.getBean(EmailNotificationChannel.class).generate(data, "comment_tagging.html",  hr);
            context.getBean(WebNotificationChannel.class).generate(data, "comment_tagging.html",  hr);
        }
    }
    /**
     * Reads the same setting as the Telegram processor, so both produce identical issue links.
     */
    private String getBaseUrl(WebContext.LocalWebContext context) {
        return context.getEnv("app.settings.site.self.ui");
    }
}
