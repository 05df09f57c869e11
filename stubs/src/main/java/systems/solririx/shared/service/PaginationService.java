// Stand-in for the maker's shared library (systems.solririx.shared), written from flaw's callers.
package systems.solririx.shared.service;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.domain.Specification;

import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.controller.items.magic.MagicOrder;
import systems.solririx.shared.controller.items.magic.MagicQuery;
import systems.solririx.shared.controller.items.magic.MagicRequest;
import systems.solririx.shared.entity.BaseEntity;
import systems.solririx.shared.entity.KeyValue;
import systems.solririx.shared.model.UserAssignableEntity;
import systems.solririx.shared.repository.DefaultSearchSpecification;
import systems.solririx.shared.repository.QueryCase;

/**
 * Lists and searches the rows, a page at a time: 25 rows and the first page unless asked otherwise.
 */
public class PaginationService<DB_TYPE extends BaseEntity> extends AbstractService<DB_TYPE> {
    public static final int DEFAULT_LIMIT = 25;

    public PaginationService(WebContext holder) {
        super(holder);
    }

    public List<DB_TYPE> find() {
        return getRepository().findAll(getNotDeletedQuery().specification());
    }

    public Page<DB_TYPE> find(Long from, Integer limit, Integer page) {
        return find(getNotDeletedQuery().specification(), from, limit, page);
    }

    /**
     * Only the given specification applies, newest first.
     */
    public Page<DB_TYPE> find(Specification<DB_TYPE> specification, Long from, Integer limit, Integer page) {
        return getRepository().findAll(specification, pageRequest(page, limit, Sort.by(Sort.Direction.DESC, "id")));
    }

    /**
     * The rows not deleted, visible by getAdditionalSpecification and matching the request's queries
     * and cases.
     */
    public Page<DB_TYPE> search(MagicRequest request) {
        Specification<DB_TYPE> specification = getNotDeletedQuery().specification();
        Specification<DB_TYPE> additional = getAdditionalSpecification();
        if (additional != null) {
            specification = specification.and(additional);
        }
        DefaultSearchSpecification<DB_TYPE> cases = new DefaultSearchSpecification<>();
        for (MagicQuery query : request.getQuery()) {
            cases.addCase(query.toQuery(getContext()));
        }
        for (QueryCase queryCase : request.getCases()) {
            cases.addCase(queryCase);
        }
        return getRepository().findAll(specification.and(cases), pageRequest(request.getPage(), request.getLimit(), sort(request)));
    }

    /**
     * Lets a service change a case of a search; null keeps the case as it is.
     */
    public QueryCase modifyQuery(QueryCase queryCase) {
        return null;
    }

    /**
     * The rows the current user may see.
     */
    public Specification<DB_TYPE> getAdditionalSpecification() {
        return getNotDeletedQuery().specification();
    }

    public Specification<DB_TYPE> getSelfCreatedItems(Long userId) {
        if (!UserAssignableEntity.class.isAssignableFrom(getModelClass())) {
            return null;
        }
        return QueryCase.equalsOf(UserAssignableEntity.USER_FIELD, userId).specification();
    }

    /**
     * The rows whose field contains the text, among those the user may see, for the search endpoint.
     */
    public Specification<DB_TYPE> getSearchRequestSpecification(String field, String value, Long[] contextId) {
        Specification<DB_TYPE> specification = QueryCase.containsInSensitive(field, value).specification();
        return specification.and(getAdditionalSpecification());
    }

    /**
     * The request's order, else the default order of the form or of the model, else newest first.
     */
    private Sort sort(MagicRequest request) {
        if (request.getSort() != null && !request.getSort().isEmpty()) {
            return Sort.by(request.getSort().stream()
                    .map(o -> new Sort.Order(o.isDesc() ? Sort.Direction.DESC : Sort.Direction.ASC, o.getField())).toList());
        }
        KeyValue order = defaultOrder();
        if (order == null) {
            return Sort.by(Sort.Direction.DESC, MagicOrder.ID_DESC.getField());
        }
        return Sort.by(Sort.Direction.fromString(String.valueOf(order.getValue())), order.getKey());
    }

    private KeyValue defaultOrder() {
        for (Class<?> type : new Class<?>[]{getDescription().form(), getModelClass()}) {
            try {
                KeyValue order = (KeyValue) type.getMethod("defaultSearchOrderField").invoke(type.getConstructor().newInstance());
                if (order != null) {
                    return order;
                }
            } catch (ReflectiveOperationException ignored) {
                // this class names no order
            }
        }
        return null;
    }

    private static PageRequest pageRequest(Integer page, Integer limit, Sort sort) {
        int size = limit == null || limit < 1 ? DEFAULT_LIMIT : limit;
        return PageRequest.of(page == null || page < 0 ? 0 : page, size, sort);
    }
}
