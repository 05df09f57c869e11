/*
 * Sends issue notifications by email and in the web UI after an issue is created or changed. run
 * takes the creation path when there is no origin and the update path otherwise. Each path goes
 * through creator, performer and tester in that order, and updates also reach the issue's viewers.
 * One set of HRs is shared through each path, so a person who holds several roles gets a single
 * message. Message bodies are HTML, built separately for each recipient's language from translated
 * message keys, a link to the issue and entity values from asValue.
 */
package systems.solririx.flaw.service.issue.change_processors;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.springframework.stereotype.Component;

import systems.solririx.flaw.exception.NotificationDeliveryException;
import systems.solririx.flaw.model.HRModel;
import systems.solririx.flaw.model.IssueModel;
import systems.solririx.flaw.model.ViewerModel;
import systems.solririx.flaw.service.ViewerService;
import systems.solririx.flaw.service.issue.AbstractIssueChangedProcess;
import systems.solririx.flaw.user_notification.EmailNotificationChannel;
import systems.solririx.flaw.user_notification.WebNotificationChannel;
import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.entity.BaseEntity;

@Component
public class NotificationProcessor extends AbstractIssueChangedProcess {

    /**
     * This relative path is appended to the app.settings.site.self.ui setting and followed by the
     * issue id, e.g. the base URL plus pages/issue/view/?id=42.
     */
    public static final String ISSUE_VIEW_URL = "pages/issue/view/?id=";

    @Override
    public boolean run(IssueModel origin, IssueModel target, WebContext.LocalWebContext context) {
        if (origin == null) {
            generateCreatedNotification(target, context);
        } else {
            generateUpdatedNotification(target, origin, context);
        }
        return true;
    }

    @Override
    public boolean shouldExecute(IssueModel origin, IssueModel target, WebContext.LocalWebContext context) {
        // Creation, or a null on either side, always passes; otherwise notifications go out only
        // when origin and target are not equal.
        return (origin == null || target == null) || !origin.equals(target);
    }

    // Уведомления при создании
    private void generateCreatedNotification(IssueModel object, WebContext.LocalWebContext context) {
        // Отслеживаем кому уже отправили
        Set<HRModel> notifiedHRs = new HashSet<>();
        // The order matters for deduplication: the creator is checked first, so a creator who is
        // also performer or tester gets just the creation message as creator.
        generateAndSaveCreatedNotification(object, object.getCreator(), context, notifiedHRs);
        generateAndSaveCreatedNotification(object, object.getPerformer(), context, notifiedHRs);
        generateAndSaveCreatedNotification(object, object.getTester(), context, notifiedHRs);
    }

    private void generateAndSaveCreatedNotification(IssueModel issue, HRModel hr, WebContext.LocalWebContext context, Set<HRModel> notifiedHRs) {
        // Null roles are skipped, and the set matches people through HRModel's equals and
        // hashCode.
        if (Objects.nonNull(hr) && !notifiedHRs.contains(hr)) {
            Map<String, Object> data = new HashMap<>();
            // The data map holds one title and one content entry, each keyed with the recipient's
            // default language as a suffix, e.g. title_en and content_en. Both channels receive
            // the map with the template name.
            String lang = hr.getDefLanguage();
            data.put("title_" + lang, context.getMessageTranslation("app.config.email.issue.created", lang));
            data.put("content_" + lang, generateCreatedNotificationContent(issue, context, lang));
            context.getBean(EmailNotificationChannel.class).generate(data, "issue_created.html", hr);
            context.getBean(WebNotificationChannel.class).generate(data, "issue_created.html", hr);
            // The HR is marked only after both channels have returned, so an exception from either
            // leaves that person unmarked.
            notifiedHRs.add(hr);
        }
    }

    // Уведомления при изменении
    private void generateUpdatedNotification(IssueModel object, IssueModel original, WebContext.LocalWebContext context) {
        // Отслеживаем кому уже отправили
        Set<HRModel> notifiedHRs = new HashSet<>();
        generateAndSaveUpdatedNotification(object, original, object.getCreator(), context, notifiedHRs);
        generateAndSaveUpdatedNotification(object, original, object.getPerformer(), context, notifiedHRs);
        generateAndSaveUpdatedNotification(object, original, object.getTester(), context, notifiedHRs);
        // Viewers come last, so anyone already reached in a role is skipped among them.
        addViewers(object, original, context, notifiedHRs);
    }

    private void generateAndSaveUpdatedNotification(IssueModel object, IssueModel original, HRModel hr, WebContext.LocalWebContext context, Set<HRModel> notifiedHRs) {
        if (Objects.nonNull(hr) && !notifiedHRs.contains(hr)) {
            Map<String, Object> data = new HashMap<>();
            String lang = hr.getDefLanguage();
            data.put("title_" + lang, context.getMessageTranslation("app.config.email.issue.edited", lang));
            data.put("content_" + lang, generateUpdatedNotificationContent(object, original, context, lang));
            context.getBean(EmailNotificationChannel.class).generate(data, "issue_updated.html", hr);
            context.getBean(WebNotificationChannel.class).generate(data, "issue_updated.html", hr);
            notifiedHRs.add(hr);
        }
    }

    private String generateCreatedNotificationContent(IssueModel model, WebContext.LocalWebContext context, String lang) {
        StringBuilder content = new StringBuilder();
        // The link shows as ID followed by the id, e.g. ID7 pointing at the base URL plus
        // ISSUE_VIEW_URL plus 7. String.format puts it into the translated text, so it appears
        // only if that text has a %s placeholder.
        String issueLink = "<a href=\"" + context.getEnv("app.settings.site.self.ui") + ISSUE_VIEW_URL + model.getId() + "\">ID" + model.getId() + "</a>";
        // Every field is listed, and an unset one shows NOT SET through toStr; the parent line
        // appears only when a parent exists.
        return content
                .append("<p>").append(String.format(context.getMessageTranslation("app.message.created.issue", lang), issueLink)).append("</p>")
                .append(appendField("priority", lang, model.getPriority(), context))
                .append(appendField("performer", lang, model.getPerformer(), context))
                .append(appendField("creator", lang, model.getCreator(), context))
                .append(appendField("qa", lang, model.getTester(), context))
                .append(appendField("status", lang, model.getStatus(), context))
                .append(appendField("issueflow", lang, model.getIssueFlow(), context))
                .append(appendParentIssue(model, context, lang))
                .append(appendField("issuetype", lang, model.getIssueType(), context))
                .append(appendField("project", lang, model.getProject(), context))
                .append(appendField("solutiontype", lang, model.getSolutionType(), context))
                .toString();
    }

    private String appendField(String key, String lang, BaseEntity value, WebContext.LocalWebContext context) {
        // The label comes from app.message.created.<key> and is followed directly by the value, so
        // any separator between them has to be part of the translation.
        String messageKey = "app.message.created." + key;
        return new StringBuilder().append("<p>")
                .append(context.getMessageTranslation(messageKey, lang))
                .append(toStr(value))
                .append("</p>")
                .toString();
    }

    private String generateUpdatedNotificationContent(IssueModel object, IssueModel original, WebContext.LocalWebContext context, String lang) {
        StringBuilder content = new StringBuilder();
        String issueLink = "<a href=\"" + context.getEnv("app.settings.site.self.ui") + ISSUE_VIEW_URL + object.getId() + "\">ID" + object.getId() + "</a>";
        // Only changed fields are listed, and creator is not among those compared. The parent line
        // is added whenever a parent exists, whether or not it changed.
        content.append("<p>").append(String.format(context.getMessageTranslation("app.message.edited.issue", lang), issueLink)).append("</p>")
                .append(appendChange("priority", original.getPriority(), object.getPriority(), context, lang))
                .append(appendChange("performer", original.getPerformer(), object.getPerformer(), context, lang))
                .append(appendChange("status", original.getStatus(), object.getStatus(), context, lang))
                .append(appendChange("issueflow", original.getIssueFlow(), object.getIssueFlow(), context, lang))
                .append(appendChange("qa", original.getTester(), object.getTester(), context, lang))
                .append(appendParentIssue(object, context, lang))
                .append(appendChange("issuetype", original.getIssueType(), object.getIssueType(), context, lang))
                .append(appendChange("project", original.getProject(), object.getProject(), context, lang))
                .append(appendChange("solutiontype", original.getSolutionType(), object.getSolutionType(), context, lang));
        return content.toString();
    }

    private String appendChange(String key, BaseEntity originalValue, BaseEntity newValue, WebContext.LocalWebContext context, String lang) {
        StringBuilder change = new StringBuilder();
        // Objects.equals treats two nulls as equal, so a field that stays unset adds nothing; a
        // change to or from null shows NOT SET on that side.
        if (!Objects.equals(originalValue, newValue)) {
            String messageKey = "app.message.edited." + key;
            String changeMessage = context.getMessageTranslation(messageKey, lang);
            // The translated edit message gets two format arguments, old value first and new
            // second, e.g. old High and new Low fill the first and second %s.
            change.append("<p>").append(String.format(changeMessage, toStr(originalValue), toStr(newValue))).append("</p>");
        }
        return change.length() > 0 ? change.toString() : "";
    }

    private String appendParentIssue(IssueModel object, WebContext.LocalWebContext context, String lang) {
        StringBuilder change = new StringBuilder();
        if (Objects.nonNull(object.getParent())) {
            // The parent link uses the same base URL and view path as the issue link, with the
            // parent's id.
            String parentIssueLink = context.getEnv("app.settings.site.self.ui") + ISSUE_VIEW_URL + object.getParent().getId();
            change.append("<p>").append(context.getMessageTranslation("app.message.edited.parent", lang)).append("<a href=\"")
                    .append(parentIssueLink).append("\">ID").append(object.getParent().getId()).append("</a>")
                    .append("</p>");
        }
        return change.length() > 0 ? change.toString() : "";
    }

    public String toStr(BaseEntity entity) {
        // Null entities print as NOT SET with spaces around it, so the word stays apart from the
        // label before it.
        return entity == null ? " NOT SET " : entity.asValue();
    }

    // Уведомления наблюдателям
    private void addViewers(IssueModel object, IssueModel original, WebContext.LocalWebContext context, Set<HRModel> notifiedHRs) {
        try {
            // Any exception while loading viewers or notifying them is wrapped in
            // NotificationDeliveryException, which stops the loop at that viewer.
            List<ViewerModel> viewers = context.getBean(ViewerService.class).findByIssue(object);
            Map<String, Object> data = new HashMap<>();
            for (ViewerModel viewer : viewers) {
                HRModel hr = viewer.getHr();
                // Viewers already reached through a role, or listed more than once, are skipped.
                if (notifiedHRs.contains(hr)) continue;
                String lang = hr.getDefLanguage();
                data.put("title_" + lang, context.getMessageTranslation("app.config.email.issue.edited", lang));
                data.put("content_" + lang, generateUpdatedNotificationContent(object, original, context, lang));
                context.getBean(EmailNotificationChannel.class).generate(data, "issue_updated.html", viewer.getHr());
                context.getBean(WebNotificationChannel.class).generate(data, "issue_updated.html", viewer.getHr());
                notifiedHRs.add(hr);
            }
        } catch (Exception e) {
            throw new NotificationDeliveryException(e, "Failed to deliver notification");
        }
    }
}
