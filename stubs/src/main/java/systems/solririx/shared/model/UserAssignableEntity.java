// Stand-in for the maker's shared library (systems.solririx.shared), written from flaw's callers.
package systems.solririx.shared.model;

import jakarta.persistence.MappedSuperclass;

import lombok.Getter;
import lombok.Setter;

import systems.solririx.shared.entity.BaseEntity;

/**
 * A row owned by the signed-in user who created it: userDataId is that user's id at the auth server.
 */
@MappedSuperclass
@Getter
@Setter
public abstract class UserAssignableEntity extends BaseEntity {
    public static final String USER_FIELD = "userDataId";

    private Long userDataId;
}
