/*
 * Sends e-mail and web notifications to the people linked to a sprint when it is created or
 * changed. run picks the created or updated path by whether an origin exists. Each path asks
 * SprintService for the recipients. For each recipient it puts a translated title and an HTML
 * body, keyed by that user's default language, into a data map and passes it with a template name
 * to both channels. Bodies list every tracked field for a new sprint, and only the fields whose
 * values differ for an edit.
 */
package systems.solririx.flaw.service.sprint.change_processors;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.springframework.stereotype.Component;
import org.springframework.web.util.HtmlUtils;

import systems.solririx.flaw.model.HRModel;
import systems.solririx.flaw.model.SprintModel;
import systems.solririx.flaw.service.issue.change_processors.TelegramBotProcessor;
import systems.solririx.flaw.service.sprint.AbstractSprintChangedProcess;
import systems.solririx.flaw.service.sprint.SprintService;
import systems.solririx.flaw.user_notification.EmailNotificationChannel;
import systems.solririx.flaw.user_notification.WebNotificationChannel;
import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.entity.BaseEntity;

@Component
public class SprintNotificationProcessor extends AbstractSprintChangedProcess {
    /**
     * This path is appended to the configured self UI base URL and followed by the sprint id to
     * form the link in each body.
     */
    public static final String SPRINT_VIEW_URL = "pages/sprint/view/?id=";

    @Override
    public boolean run(SprintModel origin, SprintModel target, WebContext.LocalWebContext context) {
        if (origin == null)
            generateCreatedNotification(target, context);
        else
            generateUpdatedNotification(target, origin, context);
        return true;
    }

    @Override
    public boolean shouldExecute(SprintModel origin, SprintModel target, WebContext.LocalWebContext context) {
        if (origin != null && target != null) {
            // Equal models skip all notifications; when either side is null, processing proceeds.
            return !origin.equals(target);
        }
        return true;
    }


    private void generateCreatedNotification(SprintModel object, WebContext.LocalWebContext context) {
        List<HRModel> usersToNotification = context.getBean(SprintService.class).getAllHrBySprint(object);
        // One map serves the whole loop, so title_ and content_ entries for each language met so
        // far stay in it. A later user with the same language overwrites that language's pair
        // before the channels are called for them.
        Map<String, Object> data = new HashMap<>();
        for (HRModel user : usersToNotification) {
            String userLanguage = user.getDefLanguage();
            data.put("title_" + userLanguage, context.getMessageTranslation("app.sprint.config.email.sprint.created", userLanguage));
            data.put("content_" + userLanguage, generateCreatedNotificationContent(object, context, userLanguage));
            context.getBean(EmailNotificationChannel.class).generate(data, "sprint_created.html", user);
            context.getBean(WebNotificationChannel.class).generate(data, "sprint_created.html", user);
        }
    }

    private void generateUpdatedNotification(SprintModel object, SprintModel original, WebContext.LocalWebContext context) {
        List<HRModel> usersToNotification = context.getBean(SprintService.class).getAllHrBySprint(object);
        Map<String, Object> data = new HashMap<>();
        for (HRModel user : usersToNotification) {
            String userLanguage = user.getDefLanguage();
            data.put("title_" + userLanguage, context.getMessageTranslation("app.sprint.config.email.sprint.edited", userLanguage));
            data.put("content_" + userLanguage, generateUpdatedNotificationContent(object, original, context, userLanguage));
            context.getBean(EmailNotificationChannel.class).generate(data, "sprint_updated.html", user);
            context.getBean(WebNotificationChannel.class).generate(data, "sprint_updated.html", user);
        }
    }

    private String generateCreatedNotificationContent(SprintModel model, WebContext.LocalWebContext context, String lang) {
        StringBuilder content = new StringBuilder();
        // The link is the configured UI base plus SPRINT_VIEW_URL and the id: for id 42 the href
        // ends in pages/sprint/view/?id=42 and the text reads ID42.
        String sprintLink = "<a href=\"" + context.getEnv("app.settings.site.self.ui") + SPRINT_VIEW_URL + model.getId() + "\">ID" + model.getId() + "</a> \n";

        // The translated template takes the link as its single %s argument.
        content.append("<p>").append(String.format(context.getMessageTranslation("app.message.created.sprint", lang), sprintLink))
                .append("</p>")
                .append(appendField("group", lang, model.getGroup(), context))
                .append(appendField("project", lang, model.getProject(), context))
                .append(appendField("project_version", lang, model.getProjectVersion(), context))
                .append(appendField("status", lang, model.getStatus(), context))
                .append(appendField("all_tasks_status", lang, model.getAll_tasks_status(), context))
                .append(appendField("sprint_flow", lang, model.getSprintFlow(), context))
                .append(appendDateField("start", lang, model.getStart(), context))
                .append(appendDateField("finish", lang, model.getFinish(), context));

        return content.toString();
    }

    private String appendField(String key, String lang, BaseEntity value, WebContext.LocalWebContext context) {
        String messageKey = "app.sprint.message.created." + key;
        // Entity text goes through toStr, so a missing value reads " Not set ", and is then
        // HTML-escaped before being placed after the translated label.
        return "<p>" + context.getMessageTranslation(messageKey, lang) + escapeHtml(toStr(value)) + "</p>";
    }

    private String appendDateField(String key, String lang, Date date, WebContext.LocalWebContext context) {
        String messageKey = "app.sprint.message.created." + key;
        // Dates here are formatted by TelegramBotProcessor.dateToString, not by this class's own
        // dateToString.
        return "<p>" + context.getMessageTranslation(messageKey, lang) + TelegramBotProcessor.dateToString(date) + "</p>";
    }

    private String generateUpdatedNotificationContent(SprintModel object, SprintModel original, WebContext.LocalWebContext context, String lang) {
        StringBuilder content = new StringBuilder();
        String sprintLink = "<a href=\"" + context.getEnv("app.settings.site.self.ui") + SPRINT_VIEW_URL + object.getId() + "\">ID" + object.getId() + "</a>";

        // The translated edited template takes only the link; each field line below stays empty
        // unless that field changed, and finished_on is reported only on edits.
        content.append("<p>").append(String.format(context.getMessageTranslation("app.sprint.message.edited.sprint", lang), sprintLink)).append("</p>")
                .append(appendChange("group", original.getGroup(), object.getGroup(), context, lang))
                .append(appendChange("project", original.getProject(), object.getProject(), context, lang))
                .append(appendChange("project_version", original.getProjectVersion(), object.getProjectVersion(), context, lang))
                .append(appendChange("status", original.getStatus(), object.getStatus(), context, lang))
                .append(appendChange("all_tasks_status", original.getAll_tasks_status(), object.getAll_tasks_status(), context, lang))
                .append(appendChange("sprint_flow", original.getSprintFlow(), object.getSprintFlow(), context, lang))
                .append(appendDateChange("finished_on", original.getFinishedOn(), object.getFinishedOn(), context, lang))
                .append(appendDateChange("start", original.getStart(), object.getStart(), context, lang))
                .append(appendDateChange("finish", original.getFinish(), object.getFinish(), context, lang));

        return content.toString();
    }

    private String appendChange(String key, BaseEntity originalValue, BaseEntity newValue, WebContext.LocalWebContext context, String lang) {
        StringBuilder change = new StringBuilder();
        // Objects.equals treats two nulls as unchanged, and a change from null shows " Not set "
        // as the old value. The template receives the old text, then the new text, as its two %s
        // arguments.
        if (!Objects.equals(originalValue, newValue)) {
            String messageKey = "app.sprint.message.edited." + key;
            String changeMessage = context.getMessageTranslation(messageKey, lang);
            change.append("<p>").append(String.format(changeMessage, escapeHtml(toStr(originalValue)), escapeHtml(toStr(newValue)))).append("</p>");
        }
        return (change.length() > 0) ? change.toString() : "";
    }

    private String appendDateChange(String key, Date originalValue, Date newValue, WebContext.LocalWebContext context, String lang) {
        StringBuilder change = new StringBuilder();
        // compareTo looks only at the instant, so two dates at the same millisecond give no line
        // even where equals would call them different.
        if (originalValue != null && newValue != null && originalValue.compareTo(newValue) == 0) return "";
        // This is reached when at least one side is null or the instants differ; a null side
        // prints as Not set through dateToString.
        if (!Objects.equals(originalValue, newValue)) {
            String messageKey = "app.sprint.message.edited." + key;
            String changeMessage = context.getMessageTranslation(messageKey, lang);
            change.append("<p>").append(String.format(changeMessage, dateToString(originalValue), dateToString(newValue))).append("</p>");
        }
        return (change.length() > 0) ? change.toString() : "";
    }


    public String toStr(BaseEntity entity) {
        // A null entity yields the padded placeholder; otherwise the entity's asValue text is
        // returned unescaped.
        return entity == null ? " Not set " : entity.asValue();
    }

    private static String escapeHtml(String value) {
        return value == null ? null : HtmlUtils.htmlEscape(value);
    }

    public String dateToString(Date date) {
        // A new formatter is made per call, so no SimpleDateFormat instance, which is not
        // thread-safe, is shared. The pattern prints day, month and four-digit year joined by
        // dots.
        SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy");
        if (date == null) return "Not set";
        return format.format(date);
    }
}
