/*
 * Mails pending email notifications in batches. It loads every record whose delivered flag is
 * false and groups the email-channel ones by their text. It then sends one mail per distinct text
 * to all the recipients grouped under it, and marks that text's records delivered only after the
 * send returns without EmailSendingException. Records on other channels are read but left as they
 * are.
 */
package systems.solririx.flaw.service;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

import systems.solririx.flaw.exception.EmailSendingException;
import systems.solririx.flaw.form.NotificationDeliveryForm;
import systems.solririx.flaw.mail.MailSender;
import systems.solririx.flaw.model.NotificationDeliveryModel;
import systems.solririx.flaw.repo.NotificationDeliveryRepo;
import systems.solririx.flaw.user_notification.EmailNotificationChannel;
import systems.solririx.shared.annotations.DataRetrieverDescription;
import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.repository.QueryCase;
import systems.solririx.shared.service.PaginationService;

@Service
@DataRetrieverDescription(
        model = NotificationDeliveryModel.class,
        form = NotificationDeliveryForm.class,
        repo = NotificationDeliveryRepo.class
)
public class NotificationDeliveryService extends PaginationService<NotificationDeliveryModel> {
    private static final Logger log = LoggerFactory.getLogger(NotificationDeliveryService.class);

    public NotificationDeliveryService(WebContext holder) {
        super(holder);
    }

    /**
     * Loads every undelivered record in one query with no paging, so the whole backlog is held in
     * memory.
     */
    public List<NotificationDeliveryModel> getNotifications() {
        return getRepository().findAll(
                QueryCase.equalsOf("delivered", false).specification()
        );
    }

    public void sendNotification() {
        List<NotificationDeliveryModel> notifications = getNotifications();
        Map<String, List<String>> groupedRecipients = new HashMap<>();
        Map<String, String> titleByText = new HashMap<>();
        Map<String, List<NotificationDeliveryModel>> recordsByText = new HashMap<>();

        for (NotificationDeliveryModel model : notifications) {
            // Reference comparison against the channel constant; records on any other channel are
            // skipped and stay undelivered.
            if (model.getChannel() == EmailNotificationChannel.EMAIL_CHANNEL) {
                // Recipients are not deduplicated, so two undelivered records for the same person
                // and text put that email in the list twice.
                groupedRecipients.computeIfAbsent(model.getText(), recipients -> new ArrayList<>())
                        .add(model.getHr().getEmail());
                // A later record with the same text overwrites the title: records with text T and
                // titles X then Y give one mail titled Y.
                titleByText.put(model.getText(), model.getTitle());
                recordsByText.computeIfAbsent(model.getText(), records -> new ArrayList<>()).add(model);
            }
        }

        sendGroupedEmailNotifications(groupedRecipients, titleByText, recordsByText);
    }

    /**
     * A text's records are marked delivered once its mail has gone; when sending fails they stay
     * undelivered for the next run, and the other texts are still sent.
     */
    private void sendGroupedEmailNotifications(Map<String, List<String>> groupedRecipients,
                                               Map<String, String> titleByText,
                                               Map<String, List<NotificationDeliveryModel>> recordsByText) {
        // HashMap order is unspecified, so texts are sent in no fixed order; all three maps get
        // the same text keys, so the title and record lookups always find an entry.
        for (Map.Entry<String, List<String>> entry : groupedRecipients.entrySet()) {
            String text = entry.getKey();
            List<String> recipients = entry.getValue();
            String title = titleByText.get(text);

            try {
                getContext().getBean(MailSender.class).sendMail(recipients, text, title);
            } catch (EmailSendingException e) {
                log.error("Cannot send notification mail to " + recipients, e);
                continue;
            }
            // Reached only when sendMail returned normally; each record of this text is then saved
            // one at a time through the bean looked up from the context.
            for (NotificationDeliveryModel model : recordsByText.get(text)) {
                getContext().getBean(NotificationDeliveryService.class)
                        .changeNotificationStatus(model);
            }
        }
    }

    public void changeNotificationStatus(NotificationDeliveryModel model) {
        // The delivered date is the moment of marking, after the mail went out, not when the
        // record was created.
        model.setDeliveredDate(new Date());
        model.setDelivered(true);
        getRepository().save(model);
    }
}
