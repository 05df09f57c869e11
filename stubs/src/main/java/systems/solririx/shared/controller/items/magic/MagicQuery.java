// Stand-in for the maker's shared library (systems.solririx.shared), written from flaw's callers.
package systems.solririx.shared.controller.items.magic;

import java.util.Collection;
import java.util.List;

import com.fasterxml.jackson.annotation.JsonSetter;

import lombok.Getter;
import lombok.Setter;
import systems.solririx.shared.config.WebContext;
import systems.solririx.shared.repository.QueryCase;

/**
 * One filter of a list request: a field and the value, or values, it must hold. Text is matched
 * as a case-insensitive part.
 */
@Getter
@Setter
public class MagicQuery {
    private String field;
    private Object value;

    /**
     * A list of one value stands for that value.
     */
    @JsonSetter("value")
    public void setValue(Object value) {
        this.value = value instanceof List<?> list && list.size() == 1 ? list.get(0) : value;
    }

    public QueryCase toQuery(WebContext.LocalWebContext context) {
        if (value instanceof Collection<?> values) {
            return QueryCase.in(field, values);
        }
        if (value instanceof String text) {
            return QueryCase.containsInSensitive(field, text);
        }
        return QueryCase.equalsOf(field, value);
    }
}
