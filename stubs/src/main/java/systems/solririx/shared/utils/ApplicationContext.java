// Stand-in for the maker's shared library (systems.solririx.shared), written from flaw's callers.
package systems.solririx.shared.utils;

import systems.solririx.shared.config.WebContext;

/**
 * Base of controllers and services that reach beans, settings and messages through the WebContext.
 */
public class ApplicationContext {
    private final WebContext context;

    public ApplicationContext(WebContext context) {
        this.context = context;
    }

    public WebContext.LocalWebContext getContext() {
        return context.getLocal();
    }

    public <T> T getBean(Class<T> type) {
        return getContext().getBean(type);
    }
}
