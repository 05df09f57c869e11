// Stand-in for the maker's shared library (systems.solririx.shared), written from flaw's callers.
package systems.solririx.shared.repository;

import java.util.Collection;
import java.util.List;
import java.util.Objects;

import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.Path;
import jakarta.persistence.criteria.Predicate;
import jakarta.persistence.criteria.Root;

import org.springframework.core.convert.support.DefaultConversionService;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import systems.solririx.shared.entity.BaseEntity;

/**
 * One condition on a field of a row. A field that holds another row may be compared with that row
 * or with its id; a field may name a path such as "issue.project".
 */
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
public class QueryCase {
    public enum Operation { EQUALS, NOT_EQUALS, CONTAINS, IN, MORE, LESS, NOT_NULL }

    private String field;
    private Operation operation;
    private Object value;

    public static QueryCase equalsOf(String field, Object value) {
        return new QueryCase(field, Operation.EQUALS, value);
    }

    public static QueryCase notEqualsOf(String field, Object value) {
        return new QueryCase(field, Operation.NOT_EQUALS, value);
    }

    public static QueryCase containsInSensitive(String field, String value) {
        return new QueryCase(field, Operation.CONTAINS, value);
    }

    public static QueryCase in(String field, Collection<?> values) {
        return new QueryCase(field, Operation.IN, values);
    }

    public static QueryCase more(String field, Object value) {
        return new QueryCase(field, Operation.MORE, value);
    }

    public static QueryCase less(String field, Object value) {
        return new QueryCase(field, Operation.LESS, value);
    }

    public static QueryCase ofNotNull(String field) {
        return new QueryCase(field, Operation.NOT_NULL, null);
    }

    public <T> DefaultSearchSpecification<T> specification() {
        return new DefaultSearchSpecification<T>().addCase(this);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public Predicate toPredicate(Root<?> root, CriteriaBuilder cb) {
        Path<Object> path = (Path<Object>) (Path<?>) root;
        for (String part : field.split("\\.")) {
            path = path.get(part);
        }
        boolean relation = BaseEntity.class.isAssignableFrom(path.getJavaType());
        if (relation && (operation != Operation.NOT_NULL && operation != Operation.CONTAINS)) {
            path = path.get("id");
        }
        Class<?> type = path.getJavaType();
        switch (operation) {
            case EQUALS:
                return value == null ? cb.isNull(path) : cb.equal(path, convert(value, type));
            case NOT_EQUALS:
                return value == null ? cb.isNotNull(path) : cb.notEqual(path, convert(value, type));
            case CONTAINS:
                return cb.like(cb.lower(path.as(String.class)), "%" + String.valueOf(value).toLowerCase() + "%");
            case IN:
                List<Object> values = ((Collection<?>) value).stream().filter(Objects::nonNull)
                        .map(v -> convert(v, type)).toList();
                return values.isEmpty() ? cb.disjunction() : path.in(values);
            case MORE:
                return cb.greaterThan((Path<Comparable>) (Path) path, (Comparable) convert(value, type));
            case LESS:
                return cb.lessThan((Path<Comparable>) (Path) path, (Comparable) convert(value, type));
            default:
                return cb.isNotNull(path);
        }
    }

    /**
     * A row stands for its id; other values are turned into the field's type where they differ,
     * such as an Integer from JSON for a Long field.
     */
    private static Object convert(Object value, Class<?> type) {
        if (value instanceof BaseEntity entity) {
            return entity.getId();
        }
        if (value == null || type.isInstance(value) || !DefaultConversionService.getSharedInstance().canConvert(value.getClass(), type)) {
            return value;
        }
        return DefaultConversionService.getSharedInstance().convert(value, type);
    }
}
