/*
 * Builds email notification records from a template and a data map. generate renders an HTML
 * template chosen by the recipient's default language and fills the title and body from data keys
 * that carry that language as a suffix. It stores the record only while the current settings allow
 * email. isActive reads the allowEmail flag from ChannelSettingService's getMy result on each
 * call, and the inherited startDelivery checks it before calling deliver.
 */
package systems.solririx.flaw.user_notification;

import java.util.Map;

import lombok.extern.slf4j.Slf4j;
import org.springframework.stereotype.Service;

import systems.solririx.flaw.mail.MailSender;
import systems.solririx.flaw.model.HRModel;
import systems.solririx.flaw.model.NotificationDeliveryModel;
import systems.solririx.flaw.model.UserNotificationModel;
import systems.solririx.flaw.repo.NotificationDeliveryRepo;
import systems.solririx.flaw.service.ChannelSettingService;
import systems.solririx.flaw.service.UserNotificationService;
import systems.solririx.shared.config.WebContext;

@Slf4j
@Service
public class EmailNotificationChannel extends AbstractUserNotificationChannel {
    /**
     * Title and content keys take the language code as a suffix, so for lang "en" generate reads
     * the data keys "title_en" and "content_en".
     */
    public static final String EMAIL_TEMPLATE_TITLE = "title_";
    public static final String EMAIL_TEMPLATE_CONTENT = "content_";
    public static final String EMAIL_TEMPLATE_LANG = "lang";
    /**
     * Written into the delivery record's channel field; the web channel uses 1.
     */
    public static final int EMAIL_CHANNEL = 0;


    public EmailNotificationChannel(WebContext context, UserNotificationService userNotificationService) {
        super(context, userNotificationService);
    }

    @Override
    public boolean isActive() {
        return getUserNotificationService().getBean(ChannelSettingService.class).getMy().getAllowEmail();
    }

    @Override
    public boolean deliver(UserNotificationModel model) {
        return false;
    }

    @Override
    public NotificationDeliveryModel generate(Map<String, Object> data,
                                              String template,
                                              HRModel hr) {

        // The language picks both the template folder and the title and content keys that are
        // read, so one data map can carry text for several languages.
        String lang = hr.getDefLanguage();

        NotificationDeliveryModel notificationDeliveryModel = new NotificationDeliveryModel();
        notificationDeliveryModel.setChannel(EMAIL_CHANNEL);
        // String.valueOf turns a missing key into the text "null" instead of failing.
        notificationDeliveryModel.setTitle(String.valueOf(data.get(EMAIL_TEMPLATE_TITLE + lang)));
        notificationDeliveryModel.setLang(lang);
        notificationDeliveryModel.setHr(hr);
        notificationDeliveryModel.setDelivered(false);

        // For lang "de" and template "x.html" the path is "email/de/x.html".
        String path = "email/" + lang + "/" + template;
        String templateContent = getContext().getBean(MailSender.class).processHtmlTemplate(path, data);
        // After the template engine runs, any literal {{content}} left in the output is replaced
        // by the language-specific content value, so that value is inserted as it is and is not
        // processed as template.
        notificationDeliveryModel.setText(templateContent.replace("{{content}}", String.valueOf(data.get(EMAIL_TEMPLATE_CONTENT + lang))));

        // When email is disabled, the caller gets this fresh, unsaved model with none of the
        // fields set above, not the record built earlier.
        NotificationDeliveryModel savedNotificationDelivery = new NotificationDeliveryModel();
        if (isActive()) {
            savedNotificationDelivery = getContext().getBean(NotificationDeliveryRepo.class).save(notificationDeliveryModel);
        }
        return savedNotificationDelivery;

    }

}
