/*
 * Persists an hours count against a day number; both are boxed and may be null.
 */
package systems.solririx.flaw.model;

import jakarta.persistence.Entity;

import lombok.Data;
import systems.solririx.shared.model.UserAssignableEntity;

@Entity
@Data
public class DayItems extends UserAssignableEntity {
    private Long hours;
    private Integer day;
}
