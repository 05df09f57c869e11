/*
 * A currency entity with a name, a def flag and a rate to base, and asValue returns the name. All
 * three are boxed, so unset values are null.
 */
package systems.solririx.flaw.model;

import jakarta.persistence.Entity;

import lombok.Data;
import lombok.EqualsAndHashCode;

import systems.solririx.shared.model.UserAssignableEntity;

@Data
@Entity
@EqualsAndHashCode(callSuper = false)
public class CurrencyModel extends UserAssignableEntity {
    private String name;
    private Boolean def;
    private Double rateToBase;

    @Override
    public String asValue() {
        return name;
    }
}
