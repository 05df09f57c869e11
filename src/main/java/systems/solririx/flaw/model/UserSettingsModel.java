package systems.solririx.flaw.model;

import lombok.Data;

/**
 * A person's settings; not stored (HRModel holds it as a transient field).
 */
@Data
public class UserSettingsModel {
    private String language;
}
