// Stand-in for the maker's shared library (systems.solririx.shared), written from flaw's callers.
package systems.solririx.shared.controller;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import systems.solririx.shared.annotations.security.WithRole;
import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.entity.BaseEntity;
import systems.solririx.shared.exceptions.SearchException;
import systems.solririx.shared.service.AbstractService;
import systems.solririx.shared.service.PaginationService;
import systems.solririx.shared.utils.ApplicationContext;
import systems.solririx.shared.utils.bean_copier.BeanCopier;

/**
 * Finds rows by text for the choosers of the forms: each controller registers its search key
 * with the field to match and the service of the rows when its class loads.
 */
@RestController
public class SearchEntityApi extends ApplicationContext {
    private static final Map<String, SearcherInfo> SEARCHES = new ConcurrentHashMap<>();

    public SearchEntityApi(WebContext context) {
        super(context);
    }

    public static void registerSearch(String type, SearcherInfo info) {
        SEARCHES.put(type, info);
    }

    /**
     * @throws SearchException when nothing is registered under the key
     */
    public static Class<? extends AbstractService> findServiceByType(String type) {
        return info(type).service();
    }

    private static SearcherInfo info(String type) {
        SearcherInfo info = SEARCHES.get(type);
        if (info == null) {
            throw new SearchException(type);
        }
        return info;
    }

    /**
     * The first 25 rows of the key's type whose field holds the text, among those the caller may
     * see (and in the context group, where given), as id and display value. Where the key's field
     * is no field of its rows (link rows such as user_in_team have no name), the text is matched
     * against the row's id.
     */
    @WithRole
    @GetMapping("/api/v2/search/{type}")
    @SuppressWarnings("unchecked")
    public List<Map<String, Object>> search(@PathVariable("type") String type,
                                            @RequestParam(value = "value", required = false, defaultValue = "") String value,
                                            @RequestParam(value = "context", required = false) Long[] context) {
        SearcherInfo info = info(type);
        PaginationService<BaseEntity> service = (PaginationService<BaseEntity>) getBean(info.service());
        String field = hasField(service.getModelClass(), info.field()) ? info.field() : "id";
        return service.getRepository()
                .findAll(service.getSearchRequestSpecification(field, value, context),
                        PageRequest.of(0, PaginationService.DEFAULT_LIMIT, Sort.by(field)))
                .map(row -> {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("id", row.getId());
                    item.put("value", row.asValue());
                    return item;
                }).getContent();
    }

    private static boolean hasField(Class<?> type, String name) {
        try {
            BeanCopier.findField(name, type);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
