/*
 * Stores on/off flags for email, web, SMS and Telegram channels; each is a boxed Boolean, so it
 * may be null.
 */
package systems.solririx.flaw.model;

import jakarta.persistence.Entity;

import lombok.Data;
import systems.solririx.shared.model.UserAssignableEntity;

@Entity
@Data
public class ChannelSettingModel extends UserAssignableEntity {
    private Boolean allowEmail;
    private Boolean allowWeb;
    private Boolean allowSms;
    private Boolean allowTelegram;
}
