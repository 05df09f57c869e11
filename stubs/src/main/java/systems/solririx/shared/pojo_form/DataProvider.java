// Stand-in for the maker's shared library (systems.solririx.shared), written from flaw's callers.
package systems.solririx.shared.pojo_form;

import java.util.ArrayList;

import systems.solririx.shared.config.WebContext;

/**
 * The choices of a drop-down form field; made with its no-argument constructor.
 */
public interface DataProvider<T> {
    ArrayList<ItemValue<T>> getItems(WebContext.LocalWebContext context);
}
