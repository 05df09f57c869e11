/*
 * Posts a text message about a created or changed sprint to the Telegram chat of the sprint's
 * group. shouldExecute requires three things: an active bot bean, a non-zero Telegram id on the
 * group, and differing models. run then builds one of two messages and sends it through
 * TelegramBotBean for the target's group. A creation message lists the main fields; an edit
 * message lists only the fields that differ. Entity values are HTML-escaped by toStr and dates
 * print as dd.MM.yyyy.
 */
package systems.solririx.flaw.service.sprint.change_processors;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;

import org.springframework.web.util.HtmlUtils;

import systems.solririx.flaw.bean.TelegramBotBean;
import systems.solririx.flaw.model.SprintModel;
import systems.solririx.flaw.service.sprint.AbstractSprintChangedProcess;
import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.entity.BaseEntity;

public class SprintTelegramBotProcessor extends AbstractSprintChangedProcess {

    /**
     * getSprintPath joins the configured UI base URL, this path and the sprint id.
     */
    public static final String SPRINT_VIEW_URL = "pages/sprint/view/?id=";

    @Override
    public boolean run(SprintModel origin, SprintModel target, WebContext.LocalWebContext context) {
        String text = origin == null ? generateTelegramChangesAdd(target, context) : generateTelegramChangesEdit(origin, target, context);
        if (text != null) context.getBean(TelegramBotBean.class).sendMessage(target.getGroup(), text);
        return true;
    }

    @Override
    public boolean shouldExecute(SprintModel origin, SprintModel target, WebContext.LocalWebContext context) {
        // The bot check runs first, so a disabled bot skips the model comparison.
        return isTelegramBotActive(target, context) && isModelDifferent(origin, target);
    }

    private boolean isTelegramBotActive(SprintModel target, WebContext.LocalWebContext context) {
        // A null and a zero Telegram id on the group both count as no chat.
        return context.getBean(TelegramBotBean.class).isActive() &&
                target.getGroup().getTelegramId() != null &&
                target.getGroup().getTelegramId() != 0;
    }

    private boolean isModelDifferent(SprintModel origin, SprintModel target) {
        if (origin != null && target != null) {
            // Equal models skip sending; a missing origin, as on creation, always proceeds.
            return !origin.equals(target);
        }
        return true;
    }

    private String generateTelegramChangesAdd(SprintModel current, WebContext.LocalWebContext context) {
        StringBuffer sprint = new StringBuffer();
        sprint.append("<a href='").append(getSprintPath(context, current)).append("'>Sprint: ID")
                .append(current.getId()).append("</a> was created! \n");

        // Project goes into the header buffer; the other four fields go into changes, which is
        // appended after it.
        sprint.append("Project: ").append(toStr(current.getProject())).append("\n");

        StringBuilder changes = new StringBuilder();

        changes.append("Project version: ").append(toStr(current.getProjectVersion())).append("\n");
        changes.append("Status: ").append(toStr(current.getStatus())).append("\n");
        changes.append("Start: ").append(dateToString(current.getStart())).append("\n");
        changes.append("Finish: ").append(dateToString(current.getFinish())).append("\n");

        return changes.toString().isEmpty() ? null : sprint.append(changes).toString();
    }

    private String generateTelegramChangesEdit(SprintModel original, SprintModel current, WebContext.LocalWebContext context) {
        StringBuffer sprint = new StringBuffer();
        sprint.append("<a href='").append(getSprintPath(context, current)).append("'>Sprint: ID")
                .append(current.getId()).append("</a> was changed! \n");

        StringBuilder changes = new StringBuilder();

        if (!Objects.equals(original.getProject(), current.getProject()))
            changes.append("Project changed: from ").append(toStr(original.getProject())).append(" to ").append(toStr(current.getProject())).append("\n");

        if (!Objects.equals(original.getProjectVersion(), current.getProjectVersion()))
            changes.append("Project version changed: from ").append(toStr(original.getProjectVersion()))
                    .append(" to ").append(toStr(current.getProjectVersion())).append("\n");

        // The description text itself is not shown, only the fact that it differs.
        if (!Objects.equals(original.getDescription(), current.getDescription()))
            changes.append("Description was changed").append("\n");

        if (!Objects.equals(original.getGroup(), current.getGroup()))
            changes.append("Group changed: from ").append(toStr(original.getGroup())).append(" to ").append(toStr(current.getGroup())).append("\n");

        if (!Objects.equals(original.getAll_tasks_status(), current.getAll_tasks_status()))
            changes.append("All tasks status changed: from ").append(toStr(original.getAll_tasks_status())).append(" to ").append(toStr(current.getAll_tasks_status())).append("\n");

        if (!Objects.equals(original.getStatus(), current.getStatus()))
            changes.append("Status changed: from ").append(toStr(original.getStatus())).append(" to ").append(toStr(current.getStatus())).append("\n");


        if (!Objects.equals(original.getSprintFlow(), current.getSprintFlow()))
            changes.append("Flow changed: from ").append(toStr(original.getSprintFlow())).append(" to ").append(toStr(current.getSprintFlow())).append("\n");


        // Start and finish are compared with compareTo, so only a difference in the instant
        // produces a line.
        if (original.getStart().compareTo(current.getStart()) != 0)
            changes.append("Start changed: from ").append(dateToString(original.getStart()))
                    .append(" to ").append(dateToString(current.getStart()))
                    .append("\n");

        if (original.getFinish().compareTo(current.getFinish()) != 0)
            changes.append("Finish changed: from ").append(dateToString(original.getFinish()))
                    .append(" to ").append(dateToString(current.getFinish()))
                    .append("\n");


        // The header is returned even when no listed field differs. An edit that only touches
        // other fields, such as the finished-on date, still sends a bare "was changed" message.
        return sprint.append(changes).toString();
    }

    public String toStr(BaseEntity entity) {
        // A null entity prints as " Not set". A non-null one has its asValue text HTML-escaped,
        // and a null asValue is returned as null.
        if (entity == null) return " Not set";
        String value = entity.asValue();
        return value == null ? null : HtmlUtils.htmlEscape(value);
    }

    public static String getSprintPath(WebContext.LocalWebContext context, SprintModel sprint) {
        // A null sprint yields an empty path; otherwise, for id 7, the result is the UI base
        // followed by pages/sprint/view/?id=7.
        if (sprint == null) return "";
        return context.getEnv("app.settings.site.self.ui") + SPRINT_VIEW_URL + sprint.getId();
    }

    public static String dateToString(Date date) {
        // A fresh formatter per call keeps SimpleDateFormat, which is not thread-safe, from being
        // shared. The pattern gives day, month and four-digit year separated by dots.
        SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy");
        return format.format(date);
    }
}
