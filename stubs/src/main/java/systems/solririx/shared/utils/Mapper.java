// Stand-in for the maker's shared library (systems.solririx.shared), written from flaw's callers.
package systems.solririx.shared.utils;

import com.fasterxml.jackson.databind.ObjectMapper;

public final class Mapper {
    public static final ObjectMapper mapper = new ObjectMapper();

    private Mapper() {
    }
}
