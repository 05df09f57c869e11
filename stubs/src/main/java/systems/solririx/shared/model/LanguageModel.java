// Stand-in for the maker's shared library (systems.solririx.shared), written from flaw's callers.
package systems.solririx.shared.model;

import jakarta.persistence.Entity;

import lombok.Getter;
import lombok.Setter;

import systems.solririx.shared.entity.BaseEntity;

@Entity
@Getter
@Setter
public class LanguageModel extends BaseEntity {
    private String name;
    private String code;
    private String icon;
    private Boolean active;

    @Override
    public String asValue() {
        return name;
    }
}
