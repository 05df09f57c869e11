/*
 * JPA entity naming a working-rate formula, with flags for weekends and short days.
 */
package systems.solririx.flaw.model;

import jakarta.persistence.Entity;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import systems.solririx.shared.model.UserAssignableEntity;

@Entity
@Getter
@Setter
@ToString
@EqualsAndHashCode(callSuper = false)
public class WorkingRateModel extends UserAssignableEntity {
    private String name;
    private String formula;
    private Boolean includeWeekends;
    private Boolean allowShortDays;

    /**
     * Joins name and bracketed formula, so name Standard with formula 8*5 gives "Standard [8*5]";
     * unset values print as null.
     */
    @Override
    public String asValue() {
        return name + " [" + formula + "]";
    }
}
