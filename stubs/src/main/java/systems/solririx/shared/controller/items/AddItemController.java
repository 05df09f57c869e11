// Stand-in for the maker's shared library (systems.solririx.shared), written from flaw's callers.
package systems.solririx.shared.controller.items;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

import systems.solririx.shared.annotations.security.WithRole;
import systems.solririx.shared.entity.BaseEntity;
import systems.solririx.shared.entity.DefaultForm;
import systems.solririx.shared.exceptions.ItemForAddContainsIdException;

public interface AddItemController<DB_TYPE extends BaseEntity, FORM extends DefaultForm> extends FormItemController<DB_TYPE, FORM> {

    @WithRole
    @PostMapping("/add")
    @SuppressWarnings("unchecked")
    default ResponseEntity<FORM> add(@RequestBody FORM form) throws ItemForAddContainsIdException {
        if (form.getId() != null) {
            throw new ItemForAddContainsIdException();
        }
        validate(form, false);
        DB_TYPE saved = (DB_TYPE) getService().save(fromForm(form));
        return ResponseEntity.ok(toForm(saved));
    }
}
