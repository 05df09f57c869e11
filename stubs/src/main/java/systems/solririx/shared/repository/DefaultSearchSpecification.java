// Stand-in for the maker's shared library (systems.solririx.shared), written from flaw's callers.
package systems.solririx.shared.repository;

import java.util.ArrayList;
import java.util.List;

import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Predicate;
import jakarta.persistence.criteria.Root;

import org.springframework.data.jpa.domain.Specification;

/**
 * All its cases must hold; with none it matches every row.
 */
public class DefaultSearchSpecification<T> implements Specification<T> {
    private final List<QueryCase> cases = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public <R> DefaultSearchSpecification<R> addCase(QueryCase queryCase) {
        cases.add(queryCase);
        return (DefaultSearchSpecification<R>) this;
    }

    @Override
    public Predicate toPredicate(Root<T> root, CriteriaQuery<?> query, CriteriaBuilder cb) {
        return cb.and(cases.stream().map(c -> c.toPredicate(root, cb)).toArray(Predicate[]::new));
    }
}
