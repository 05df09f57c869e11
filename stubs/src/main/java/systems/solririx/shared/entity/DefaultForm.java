// Stand-in for the maker's shared library (systems.solririx.shared), written from flaw's callers.
package systems.solririx.shared.entity;

/**
 * What every form offers besides its fields.
 */
public interface DefaultForm {
    Long getId();

    default String asValue() {
        return String.valueOf(getId());
    }

    /**
     * The field and direction a list is sorted by when the request names none; null keeps id descending.
     */
    default KeyValue defaultSearchOrderField() {
        return null;
    }
}
