// Stand-in for the maker's shared library (systems.solririx.shared), written from flaw's callers.
package systems.solririx.shared.controller.items;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;

import systems.solririx.shared.annotations.security.WithRole;
import systems.solririx.shared.controller.forms.Serviceable;
import systems.solririx.shared.entity.BaseEntity;
import systems.solririx.shared.entity.DefaultForm;

public interface GetByIdItemController<DB_TYPE extends BaseEntity, FORM extends DefaultForm> extends Serviceable, Transformable<DB_TYPE, FORM> {

    @WithRole
    @GetMapping("/id/{id}")
    @SuppressWarnings("unchecked")
    default FORM getById(@PathVariable("id") Long id) {
        return toForm((DB_TYPE) getService().findByIdOrThrow(id));
    }
}
