// Stand-in for the maker's shared library (systems.solririx.shared), written from flaw's callers.
package systems.solririx.shared.beans;

import systems.solririx.shared.config.WebContext;

/**
 * A bean run once when the application is ready.
 */
public interface OnAppStart {
    void onAppRun(WebContext context);
}
