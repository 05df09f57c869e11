/*
 * Builds a daily digest text for one group, listing issues created today and issues finished
 * today. Each entry is an HTML link plus the escaped name, built with TelegramBotProcessor
 * helpers. The queries go straight through the injected EntityManager as JPQL.
 */
package systems.solririx.flaw.service;

import jakarta.persistence.EntityManager;
import jakarta.persistence.PersistenceContext;

import java.util.List;

import org.springframework.stereotype.Service;

import systems.solririx.flaw.model.GroupModel;
import systems.solririx.flaw.model.IssueModel;
import systems.solririx.flaw.service.issue.change_processors.TelegramBotProcessor;
import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.utils.ApplicationContext;

@Service
public class CronService extends ApplicationContext {

    /**
     * Injected by the persistence container rather than through the constructor, so it is set only
     * after the bean is created.
     */
    @PersistenceContext
    EntityManager em;

    public CronService(WebContext context) {
        super(context);
    }

    public StringBuilder generateMessageAboutIssuesToGroup(GroupModel group) {
        StringBuilder messageAboutOpened = new StringBuilder();
        messageAboutOpened.append("Issues which was opened today: ").append("\n\n");
        StringBuilder messageAboutClosed = new StringBuilder();
        messageAboutClosed.append("Issues which was closed today: ").append("\n\n");
        // Matching day, month and year separately selects the same calendar date as current_date,
        // which the database evaluates. An issue created and finished today appears in both lists.
        List<IssueModel> todayOpenedIssueModels = em.createQuery("from IssueModel i where i.group = :group and" +
                " day(i.created) = day(current_date()) and" +
                " month(i.created) = month(current_date()) and" +
                " year(i.created) = year(current_date())").setParameter("group", group).getResultList();
        List<IssueModel> todayClosedIssueModels = em.createQuery("from IssueModel i where i.group = :group and" +
                " day(i.finishedOn) = day(current_date()) and" +
                " month(i.finishedOn) = month(current_date()) and" +
                " year(i.finishedOn) = year(current_date())").setParameter("group", group).getResultList();
        for (IssueModel issue : todayOpenedIssueModels){
            messageAboutOpened.append(generateMessageToIssue(issue));
        }
        for (IssueModel issue : todayClosedIssueModels){
            messageAboutClosed.append(generateMessageToIssue(issue));
        }
        StringBuilder message = new StringBuilder();
        // Each section, header included, is added only when it has issues, so with none at all the
        // returned builder is empty. Opened issues always come before closed ones.
        if (todayOpenedIssueModels.size() > 0) {
            message.append(messageAboutOpened);
        }
        if (todayClosedIssueModels.size() > 0) {
            message.append(messageAboutClosed);
        }

        return message;
    }

    /**
     * Produces HTML link markup followed by the escaped issue name and a blank line. The link target comes
     * from TelegramBotProcessor.getIssuePath.
     */
    public String generateMessageToIssue(IssueModel issue){
        StringBuilder message = new StringBuilder();
        message.append("<a href='").append(TelegramBotProcessor.getIssuePath(getContext(), issue)).append("'>Issue: ID")
                .append(issue.getId()).append(" </a>");
        // Only the name is escaped; the id is a number put into the link text as is.
        message.append(TelegramBotProcessor.escape(issue.getName())).append("\n\n");
        return String.valueOf(message);
    }

}
