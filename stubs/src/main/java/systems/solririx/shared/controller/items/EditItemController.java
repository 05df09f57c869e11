// Stand-in for the maker's shared library (systems.solririx.shared), written from flaw's callers.
package systems.solririx.shared.controller.items;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;

import systems.solririx.shared.annotations.security.WithRole;
import systems.solririx.shared.entity.BaseEntity;
import systems.solririx.shared.entity.DefaultForm;
import systems.solririx.shared.exceptions.ItemDoesNotContainsIdValueException;
import systems.solririx.shared.exceptions.ItemForAddContainsIdException;
import systems.solririx.shared.exceptions.ItemNotFoundException;
import systems.solririx.shared.exceptions.UnmodifiedItemSaveAttemptException;

public interface EditItemController<DB_TYPE extends BaseEntity, FORM extends DefaultForm> extends FormItemController<DB_TYPE, FORM> {

    @WithRole
    @PutMapping("/edit")
    @SuppressWarnings("unchecked")
    default ResponseEntity<FORM> edit(@RequestBody FORM form) throws ItemForAddContainsIdException,
            ItemDoesNotContainsIdValueException, UnmodifiedItemSaveAttemptException, ItemNotFoundException {
        if (form.getId() == null) {
            throw new ItemDoesNotContainsIdValueException();
        }
        getService().findByIdOrThrow(form.getId());
        validate(form, true);
        DB_TYPE saved = (DB_TYPE) getService().save(fromForm(form));
        return ResponseEntity.ok(toForm(saved));
    }
}
