/*
 * Turns an issue add or edit into an HTML-formatted Telegram message and sends it to the chat of
 * the issue's group. run picks the add text when there is no origin and the diff text otherwise.
 * Both builders start with a link line and an attention line of mentions, then add field lines
 * through toStr, escape and dateToString, and end with the name of the user from HRService.me().
 * shouldExecute allows the send only when the bot is active and the group has a non-zero Telegram
 * id, and a null text from the edit builder means no message goes out.
 */
package systems.solririx.flaw.service.issue.change_processors;

import io.jsonwebtoken.lang.Strings;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.TimeZone;

import org.springframework.web.util.HtmlUtils;

import systems.solririx.flaw.bean.TelegramBotBean;
import systems.solririx.flaw.model.HRModel;
import systems.solririx.flaw.model.IssueModel;
import systems.solririx.flaw.service.HRService;
import systems.solririx.flaw.service.issue.AbstractIssueChangedProcess;
import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.entity.BaseEntity;

public class TelegramBotProcessor extends AbstractIssueChangedProcess {

    @Override
    public boolean run(IssueModel origin, IssueModel target, WebContext.LocalWebContext context) {
        // A null origin marks a newly added issue; only the edit builder can return null, which
        // happens when none of its compared fields differ.
        String text = origin == null ? generateTelegramChangesAdd(target, context) : generateTelegramChangesEdit(origin, target, context);
        if (text != null) {
            context.getBean(TelegramBotBean.class).sendMessage(target.getGroup(), text);
        }
        // Returns true whether or not a message was built.
        return true;
    }

    @Override
    public boolean shouldExecute(IssueModel origin, IssueModel target, WebContext.LocalWebContext context) {
        // A null Telegram id and a zero id both skip the send.
        return context.getBean(TelegramBotBean.class).isActive()
                && target.getGroup().getTelegramId() != null
                && target.getGroup().getTelegramId() != 0L;
    }


    private String generateTelegramChangesAdd(IssueModel current, WebContext.LocalWebContext context) {
        StringBuffer issue = new StringBuffer();
        issue.append("<a href='").append(getIssuePath(context, current))
                .append("'>")
                .append("Issue: ID").append(current.getId()).append("</a>").append(" was created: \n");
        issue.append("Name: ").append(escape(current.getName())).append("\n");
        issue.append("Attention to: ").append(generateAttentionUsers(current)).append("\n");

        // The changes part always gets the priority, tester, performer and status lines, so it is
        // never empty and the add path never returns null.
        StringBuilder changes = new StringBuilder();
        changes.append("Priority: ").append(toStr(current.getPriority())).append("\n");
        changes.append("Tester: ").append(toStr(current.getTester())).append("\n");
        changes.append("Performer: ").append(toStr(current.getPerformer())).append("\n");
        changes.append("Status: ").append(toStr(current.getStatus())).append("\n");
        // Only the empty string counts as no screenshot; a null icon goes through escape like any
        // other value.
        if (Objects.equals(current.getIcon(), "")) changes.append("Screenshot: ").append("Not set").append("\n");
        else changes.append("Screenshot: ").append(escape(current.getIcon())).append("\n");
        return changes.toString().isEmpty() ? null : issue.append(changes).append("Issue was created by ").append(escape(context.getBean(HRService.class).me().getName())).toString();
    }

    /**
     * Builds the mentions for the creator, tester and performer. The set keeps one copy when the
     * same person fills two roles, since both render to the same string. Each entry carries its
     * own trailing space, and the jjwt helper joins the entries with commas. A HashSet has no
     * defined order, so the mentions can appear in any order.
     */
    public String generateAttentionUsers(IssueModel issue) {
        Set<String> elements = new HashSet<>();
        if (issue.getCreator() != null) elements.add(createTelegramUser(issue.getCreator()));
        if (issue.getTester() != null) elements.add(createTelegramUser(issue.getTester()));
        if (issue.getPerformer() != null) elements.add(createTelegramUser(issue.getPerformer()));
        return Strings.arrayToCommaDelimitedString(elements.toArray());
    }

    private String generateTelegramChangesEdit(IssueModel original, IssueModel current, WebContext.LocalWebContext context) {
        StringBuilder issue = new StringBuilder();
        issue.append("<a href='").append(getIssuePath(context, current))
                .append("'>")
                .append("Issue: ID").append(current.getId()).append("</a>").append(" was changed: \n");
        // The plain Name line is written only when the name is unchanged; a renamed issue gets a
        // from/to line in the changes part instead.
        if (Objects.equals(original.getName(), current.getName()))
            issue.append("Name: ").append(escape(current.getName())).append("\n");
        issue.append("Attention to: ").append(generateAttentionUsers(current)).append("\n");

        // Only the name, description, group, priority, tester, performer, status, flow, finish
        // date and icon are compared. An edit that differs only in other fields leaves changes
        // empty, and the method returns null.
        StringBuilder changes = new StringBuilder();
        if (!Objects.equals(original.getName(), current.getName())) {
            changes.append("Name changed: from ")
                    .append(escape(original.getName())).append(" to ").append(escape(current.getName())).append("\n");
        }
        if (!Objects.equals(original.getDescription(), current.getDescription())) {
            // Only the fact of a description change is reported, not its text.
            changes.append("Description was changed").append("\n");
        }
        if (!Objects.equals(original.getGroup(), current.getGroup())) {
            changes.append("Group changed: from ")
                    .append(toStr(original.getGroup())).append(" to ").append(toStr(current.getGroup())).append("\n");
        }
        if (!Objects.equals(original.getPriority(), current.getPriority())) {
            changes.append("Priority changed: from ").append(toStr(original.getPriority())).append(" to ").append(toStr(current.getPriority())).append("\n");
        }
        if (!Objects.equals(original.getTester(), current.getTester())) {
            changes.append("Tester changed: from ").append(toStr(original.getTester())).append(" to ").append(toStr(current.getTester())).append("\n");
        }
        if (!Objects.equals(original.getPerformer(), current.getPerformer())) {
            changes.append("Performer changed: from ").append(toStr(original.getPerformer())).append(" to ").append(toStr(current.getPerformer())).append("\n");
        }
        if (!Objects.equals(original.getStatus(), current.getStatus())) {
            changes.append("Status changed: from ").append(toStr(original.getStatus())).append(" to ").append(toStr(current.getStatus())).append("\n");
        }
        if (!Objects.equals(original.getIssueFlow(), current.getIssueFlow())) {
            changes.append("Flow changed: from ").append(toStr(original.getIssueFlow())).append(" to ").append(toStr(current.getIssueFlow())).append("\n");
        }
        if (!Objects.equals(original.getFinishedOn(), current.getFinishedOn())) {
            if (original.getFinishedOn() == null)
                changes.append("Finished changed: from ").append("Not set").append(" to ").append(dateToString(current.getFinishedOn())).append("\n");
            else
                changes.append("Finished changed: from ").append(dateToString(original.getFinishedOn())).append(" to ").append(dateToString(current.getFinishedOn())).append("\n");
        }
        // A change to the empty string is reported as "Not set"; any other new icon value is
        // printed, but the old value is not.
        if (!Objects.equals(original.getIcon(), current.getIcon())) {
            if (Objects.equals(current.getIcon(), "")) changes.append("Screenshot: ").append("Not set").append("\n");
            else changes.append("Screenshot: ").append(escape(current.getIcon())).append("\n");
        }


        // The footer names the user returned by HRService.me(), not the issue's creator.
        return changes.toString().isEmpty() ? null : issue.append(changes).append("Issue was changed by ").append(escape(context.getBean(HRService.class).me().getName())).toString();
    }

    public static String createTelegramUser(HRModel hr) {
        if (hr == null) return " ";
        else if (hr.getTelegramName() == null || hr.getTelegramName().isEmpty()) return " " + escape(hr.getName()) + " ";
        return "@" + escape(hr.getTelegramName()) + " ";
    }

    /**
     * User-entered text for the HTML messages: the markup characters become entities, as Telegram's
     * HTML mode needs; null is written "null", as append writes it.
     */
    public static String escape(Object text) {
        return HtmlUtils.htmlEscape(String.valueOf(text), StandardCharsets.UTF_8.name());
    }

    /**
     * A null entity reads " Not set" with a leading space; otherwise the entity's asValue text is
     * escaped.
     */
    public String toStr(BaseEntity entity) {
        return entity == null ? " Not set" : escape(entity.asValue());
    }

    /**
     * Appends the view path directly to the app.settings.site.self.ui setting, so that setting
     * must end with a slash. A null issue yields an empty href.
     */
    public static String getIssuePath(WebContext.LocalWebContext context, IssueModel issue) {
        if (issue == null) return "";
        return context.getEnv("app.settings.site.self.ui") + "pages/issue/view/?id=" + issue.getId();
    }

    public static String dateToString(Date date) {
        // A cleared date, such as the finish date of a reopened issue, is shown as "Not set".
        if (date == null) return "Not set";
        // A new formatter on each call keeps SimpleDateFormat, which is not thread-safe, from
        // being shared. The pattern writes the time first, then day.month.year, always in UTC
        // whatever the server zone.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss dd.MM.yyyy 'UTC'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }
}
