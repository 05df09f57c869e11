// Stand-in for the maker's shared library (systems.solririx.shared), written from flaw's callers.
package systems.solririx.shared.entity;

import java.io.Serializable;

import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.MappedSuperclass;

import lombok.Getter;
import lombok.Setter;

/**
 * Root of every stored row: a generated id and the soft-delete flag that DeleteStrategy(2) sets.
 */
@MappedSuperclass
@Getter
@Setter
public abstract class BaseEntity implements Serializable {
    public static final String DELETED_FIELD = "deleted";

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    private Boolean deleted = false;

    /**
     * The text a row is shown as where another row points at it.
     */
    public String asValue() {
        return String.valueOf(id);
    }
}
