package com.vc.data.enums;

/** Which call-history rows a count takes. */
public enum CallHistoryRow {
    ANY,
    UNREAD
}
