// Stand-in for the maker's shared library (systems.solririx.shared), written from flaw's callers.
package systems.solririx.shared.controller.items;

import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;

import systems.solririx.shared.annotations.security.ISecurityUtils;
import systems.solririx.shared.controller.items.magic.MagicRequest;
import systems.solririx.shared.entity.BaseEntity;
import systems.solririx.shared.entity.DefaultForm;

/**
 * The list holds only the caller's own rows; when there are none, what onEmpty gives.
 */
public interface ListSelfItemsController<DB_TYPE extends BaseEntity, FORM extends DefaultForm> extends ListItemController<DB_TYPE, FORM> {

    @Override
    @SuppressWarnings("unchecked")
    default Page<Map<String, Object>> fetchData(MagicRequest request) {
        request.getCases().add(ISecurityUtils.belongsToMeQuery(getContext().getBean(ISecurityUtils.class).getCurrentUserId()));
        Page<Map<String, Object>> page = ListItemController.super.fetchData(request);
        OnEmptyResult<DB_TYPE> onEmpty = onEmpty();
        if (page.getTotalElements() > 0 || onEmpty == null) {
            return page;
        }
        List<DB_TYPE> rows = onEmpty.get();
        return toFormPage(new PageImpl<>(rows));
    }

    default OnEmptyResult onEmpty() {
        return null;
    }
}
