package systems.solririx.flaw.form;

import lombok.Data;

/**
 * An accepted invitation as the auth server lists it.
 */
@Data
public class InvitationForm {
    private String email;
}
