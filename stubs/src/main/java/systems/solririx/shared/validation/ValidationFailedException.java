// Stand-in for the maker's shared library (systems.solririx.shared), written from flaw's callers.
package systems.solririx.shared.validation;

import java.util.LinkedHashMap;
import java.util.Map;

import lombok.Getter;
import systems.solririx.shared.exceptions.StandardException;

/**
 * A form failed its checks: each failed field with its message key.
 */
@Getter
public class ValidationFailedException extends StandardException {
    private final Map<String, String> fields;

    public ValidationFailedException(Map<String, String> fields) {
        super(new LinkedHashMap<>(fields), "global.exceptions.validation_failed");
        this.fields = fields;
    }
}
