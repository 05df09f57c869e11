// Stand-in for the maker's shared library (systems.solririx.shared), written from flaw's callers.
package systems.solririx.shared.annotations.security;

import systems.solririx.shared.config.WebContext;

/**
 * A bean that may lift the role check of a WithRole handler for the request's arguments.
 */
public interface PermissionCheck {
    boolean checkIgnorePermission(Object[] values, Object target, WebContext.LocalWebContext context);
}
