/*
 * Maps status bar notification kinds to a large icon and a small status icon. Both methods switch
 * on the same StatusBarResource values and return 0 for any value they do not list. The class
 * holds no state.
 */
package com.vc.gui.logic;

import com.vc.interfaces.StatusBarResources;
import com.vc.videochat.R;

public class StatusBarResourcesHelper implements StatusBarResources {

    @Override
    public int getBigIconId(StatusBarResource resource) {
        // NEW_CONTACT_ADDED, ONLINE and WARNING share one large icon. Only the small icon in
        // getIconId tells NEW_CONTACT_ADDED apart.
        switch (resource) {
        case NEW_CONTACT_ADDED:
        case ONLINE:
        case WARNING:
            return R.drawable.tc_ic_notify_online;
        case IN_CONFERENCE:
            return R.drawable.tc_ic_notify_conference;
        case CALL_MISSED:
        case MSG:
            return R.drawable.tc_ic_notify_user_stub;
        // Unlisted kinds give 0, which Android treats as no drawable.
        default:
            return 0;
        }
    }

    @Override
    public int getIconId(StatusBarResource resource) {
        switch (resource) {
        case NEW_CONTACT_ADDED:
            return R.drawable.tc_ic_stat_notify_user_with_plus;
        case ONLINE:
        case WARNING:
            return R.drawable.tc_ic_stat_notify_app;
        case IN_CONFERENCE:
            return R.drawable.tc_ic_stat_notify_in_conference;
        case MSG:
            return R.drawable.tc_ic_stat_notify_msg;
        case CALL_MISSED:
            return R.drawable.tc_ic_stat_notify_call_missed;
        default:
            return 0;
        }
    }

    @Override
    public int getNumericBarResourceId(int resId) {
        // Ignores resId and always returns 0.
        return 0;
    }
}
