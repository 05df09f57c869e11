/*
 * A Lombok bean pairing a DefaultForm value with nullable hasForward and hasBack flags.
 */
package systems.solririx.flaw.form;

import lombok.Data;
import systems.solririx.shared.entity.DefaultForm;

@Data
public class WorkFlowFormHolder {
    private DefaultForm value;
    private Boolean hasForward;
    private Boolean hasBack;
}
