// Stand-in for the maker's shared library (systems.solririx.shared), written from flaw's callers.
package systems.solririx.shared.exceptions;

public class SearchException extends StandardException {
    public SearchException(String field) {
        super(field, "global.exceptions.search_failed");
    }
}
