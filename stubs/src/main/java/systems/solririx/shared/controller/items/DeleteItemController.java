// Stand-in for the maker's shared library (systems.solririx.shared), written from flaw's callers.
package systems.solririx.shared.controller.items;

import org.springframework.data.jpa.domain.Specification;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.PathVariable;

import systems.solririx.shared.annotations.security.WithRole;
import systems.solririx.shared.controller.forms.Serviceable;
import systems.solririx.shared.exceptions.ItemNotFoundException;
import systems.solririx.shared.exceptions.ItemNotUserException;
import systems.solririx.shared.repository.QueryCase;
import systems.solririx.shared.service.PaginationService;

public interface DeleteItemController extends Serviceable {

    /**
     * Only a row the caller may see can be deleted.
     */
    @WithRole
    @DeleteMapping("/delete/{id}")
    @SuppressWarnings({"unchecked", "rawtypes"})
    default void delete(@PathVariable("id") Long id) throws ItemNotUserException, ItemNotFoundException {
        PaginationService service = getService();
        service.findByIdOrThrow(id);
        Specification visible = service.getAdditionalSpecification();
        if (visible != null && service.count(QueryCase.equalsOf("id", id).specification().and(visible)) == 0) {
            throw new ItemNotUserException();
        }
        service.delete(id);
    }
}
