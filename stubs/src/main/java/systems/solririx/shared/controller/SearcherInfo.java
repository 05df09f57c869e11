// Stand-in for the maker's shared library (systems.solririx.shared), written from flaw's callers.
package systems.solririx.shared.controller;

import systems.solririx.shared.service.AbstractService;

/**
 * The field a search key matches text against, and the service of the rows.
 */
public record SearcherInfo(String field, Class<? extends AbstractService> service) {
}
