/*
 * Maps the six StatusBarResource kinds to small and big notification icon ids.
 * getNumericBarResourceId takes an integer resource id rather than a kind.
 */
package com.vc.interfaces;

/** The SDK's notification icons. */
public interface StatusBarResources {
    int getBigIconId(StatusBarResource resource);
    int getIconId(StatusBarResource resource);
    int getNumericBarResourceId(int resId);

    /** The notifications' kinds. */
    enum StatusBarResource {
        ONLINE,
        IN_CONFERENCE,
        MSG,
        CALL_MISSED,
        NEW_CONTACT_ADDED,
        WARNING
    }
}
