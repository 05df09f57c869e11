// Stand-in for the maker's shared library (systems.solririx.shared), written from flaw's callers.
package systems.solririx.shared.utils;

/**
 * A row shown with something beside its text, such as an icon.
 */
public interface AddonComponent {
    String getAddon();
}
