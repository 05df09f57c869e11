/*
 * Stores a test status that has only a name, which is its display value, with no group scope.
 */
package systems.solririx.flaw.model;

import jakarta.persistence.Entity;

import lombok.Data;
import lombok.EqualsAndHashCode;

import systems.solririx.shared.model.UserAssignableEntity;

@Data
@Entity
@EqualsAndHashCode(callSuper = false)
public class TestStatusModel extends UserAssignableEntity {
    private String name;

    @Override
    public String asValue() {
        return name;
    }
}
