// Stand-in for the maker's shared library (systems.solririx.shared), written from flaw's callers.
package systems.solririx.shared.entity;

import java.io.Serializable;

import jakarta.persistence.Id;
import jakarta.persistence.MappedSuperclass;

import lombok.Getter;
import lombok.Setter;

/**
 * Root of a read-only row of a database view; the view gives every row an id column.
 */
@MappedSuperclass
@Getter
@Setter
public abstract class DefaultViewEntity implements Serializable {
    @Id
    private Long id;
}
