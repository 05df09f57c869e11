// Stand-in for the maker's shared library (systems.solririx.shared), written from flaw's callers.
package systems.solririx.shared.controller.items;

import java.util.Map;

import org.springframework.data.domain.Page;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

import systems.solririx.shared.annotations.security.WithRole;
import systems.solririx.shared.controller.forms.Serviceable;
import systems.solririx.shared.controller.items.magic.MagicRequest;
import systems.solririx.shared.entity.BaseEntity;
import systems.solririx.shared.entity.DefaultForm;
import systems.solririx.shared.service.PaginationService;
import systems.solririx.shared.utils.GeneratedPojoList;

public interface ListItemController<DB_TYPE extends BaseEntity, FORM extends DefaultForm> extends Serviceable, Transformable<DB_TYPE, FORM> {

    @WithRole
    @PostMapping("/root/fetch/data")
    @SuppressWarnings("unchecked")
    default Page<Map<String, Object>> fetchData(@RequestBody MagicRequest request) {
        return toFormPage(((PaginationService<DB_TYPE>) getService()).search(request));
    }

    @WithRole
    @GetMapping("/root/fetch/list")
    default GeneratedPojoList fetchForm() {
        return GeneratedPojoList.of(getFormClass());
    }
}
