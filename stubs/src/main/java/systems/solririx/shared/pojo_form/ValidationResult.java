// Stand-in for the maker's shared library (systems.solririx.shared), written from flaw's callers.
package systems.solririx.shared.pojo_form;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor(access = AccessLevel.PRIVATE)
public class ValidationResult {
    public static final ValidationResult PASSED = new ValidationResult(true, null);

    private final boolean passed;
    private final String message;

    public static ValidationResult fail(String message) {
        return new ValidationResult(false, message);
    }
}
