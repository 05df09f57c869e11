package systems.solririx.flaw.user_notification;

import java.util.Map;

import lombok.extern.slf4j.Slf4j;

import systems.solririx.flaw.model.HRModel;
import systems.solririx.flaw.model.NotificationDeliveryModel;
import systems.solririx.flaw.model.UserNotificationModel;
import systems.solririx.flaw.service.UserNotificationService;
import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.utils.ApplicationContext;

@Slf4j
public abstract class AbstractUserNotificationChannel extends ApplicationContext {
    private final UserNotificationService userNotificationService;

    public AbstractUserNotificationChannel(WebContext context, UserNotificationService userNotificationService) {
        super(context);
        this.userNotificationService = userNotificationService;
    }

    public UserNotificationService getUserNotificationService() {
        return userNotificationService;
    }

    /**
     * Builds a delivery record for the given recipient from the template data.
     */
    public abstract NotificationDeliveryModel generate(Map<String, Object> data, String template, HRModel hr);

    /**
     * Delivers only when the channel reports itself active. Any exception from isActive or deliver
     * is logged with the model and its cause and swallowed, so callers never see a failure. The result of
     * deliver is ignored.
     */
    public void startDelivery(UserNotificationModel model) {
        try {
            if (isActive()) {
                deliver(model);
            }
        } catch (Exception e) {
            log.error("Cannot deliver notification to user: " + model, e);
        }
    }

    public abstract boolean isActive();

    public abstract boolean deliver(UserNotificationModel model);
}
