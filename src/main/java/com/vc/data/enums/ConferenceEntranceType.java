package com.vc.data.enums;

/** How the user enters a conference. */
public enum ConferenceEntranceType {
    BY_CONFERENCE_ID
}
