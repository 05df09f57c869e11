/*
 * Creates in-app notifications. generate builds a delivery record from a language-specific
 * template under web/ and saves it. It then turns the record into an unread UserNotificationModel
 * for the same recipient, hands that to the inherited startDelivery and passes the saved record to
 * NotificationDeliveryService.changeNotificationStatus. The delivery record is saved whatever the
 * channel setting; only deliver depends on isActive, which reads the allowWeb flag of
 * ChannelSettingService's getMy result.
 */
package systems.solririx.flaw.user_notification;

import java.util.Date;
import java.util.Map;

import org.springframework.stereotype.Service;

import systems.solririx.flaw.mail.MailSender;
import systems.solririx.flaw.model.HRModel;
import systems.solririx.flaw.model.NotificationDeliveryModel;
import systems.solririx.flaw.model.UserNotificationModel;
import systems.solririx.flaw.repo.NotificationDeliveryRepo;
import systems.solririx.flaw.repo.UserNotificationRepo;
import systems.solririx.flaw.service.ChannelSettingService;
import systems.solririx.flaw.service.NotificationDeliveryService;
import systems.solririx.flaw.service.UserNotificationService;
import systems.solririx.shared.config.WebContext;

@Service
public class WebNotificationChannel extends AbstractUserNotificationChannel {
    public static final String WEB_TEMPLATE_TITLE = "title_";
    public static final String WEB_TEMPLATE_LANG = "lang";
    /**
     * Channel code written into delivery records; the email channel uses 0.
     */
    public static final int WEB_CHANNEL = 1;

    public WebNotificationChannel(WebContext context, UserNotificationService userNotificationService) {
        super(context, userNotificationService);
    }

    @Override
    public boolean isActive() {
        return getUserNotificationService().getBean(ChannelSettingService.class).getMy().getAllowWeb();
    }

    @Override
    public boolean deliver(UserNotificationModel model) {
        // For this channel, saving the notification is the whole delivery, so the method returns
        // true once save returns.
        getContext().getBean(UserNotificationRepo.class).save(model);
        return true;
    }

    @Override
    public NotificationDeliveryModel generate(Map<String, Object> data, String template, HRModel hr) {
        String lang = hr.getDefLanguage();

        NotificationDeliveryModel notificationDeliveryModel = new NotificationDeliveryModel();
        notificationDeliveryModel.setChannel(WEB_CHANNEL);
        notificationDeliveryModel.setTitle(String.valueOf(data.get(WEB_TEMPLATE_TITLE + lang)));
        notificationDeliveryModel.setLang(lang);
        notificationDeliveryModel.setHr(hr);
        notificationDeliveryModel.setDelivered(false);
        notificationDeliveryModel.setDeliveredDate(new Date());

        String path = "web/" + lang + "/" + template;
        String templateContent = getContext().getBean(MailSender.class).processHtmlTemplate(path, data);
        // Content is read with the email channel's "content_" prefix plus the language, such as
        // "content_en", so both channels share the same content keys in the data map.
        notificationDeliveryModel.setText(templateContent.replace("{{content}}", String.valueOf(data.get(EmailNotificationChannel.EMAIL_TEMPLATE_CONTENT + lang))));

        // The record is saved before the notification is built, and this saved instance is the one
        // passed to the status change and returned.
        NotificationDeliveryModel savedNotificationDelivery = getContext().getBean(NotificationDeliveryRepo.class).save(notificationDeliveryModel);
        UserNotificationModel userNotificationModel = generateNotification(savedNotificationDelivery);
        // This runs deliver only if web notifications are allowed, and it logs failures without
        // rethrowing them, so the status call below still runs and generate still returns the
        // saved record.
        startDelivery(userNotificationModel);
        getContext().getBean(NotificationDeliveryService.class).changeNotificationStatus(savedNotificationDelivery);
        return savedNotificationDelivery;
    }

    /**
     * Copies the title, text and recipient from the delivery record and marks the notification
     * unread; all other fields keep their defaults.
     */
    private UserNotificationModel generateNotification(NotificationDeliveryModel notificationDelivery){

        UserNotificationModel model = new UserNotificationModel();
        model.setTitle(notificationDelivery.getTitle());
        model.setText(notificationDelivery.getText());
        model.setIsRead(false);
        model.setRecipient(notificationDelivery.getHr());
        return model;
    }
}
