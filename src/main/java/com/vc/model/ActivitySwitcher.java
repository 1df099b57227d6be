package com.vc.model;

/** The screens the SDK opens (App.getActivity gives each one's class). */
public final class ActivitySwitcher {
    private ActivitySwitcher() {
    }

    public enum ActivityType {
        CALL,
        TV_CALL,
        CHAT,
        CONTACT_TABS,
        LOGIN,
        USER_PROFILE
    }
}
