/*
 * Lets any implementer of AddonComponent return its icon string as its addon.
 */
package systems.solririx.flaw.model;

import systems.solririx.shared.utils.AddonComponent;

public interface Iconable extends AddonComponent {
    @Override
    default String getAddon() {
        return getIcon();
    }

    String getIcon();
}
