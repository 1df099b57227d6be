package com.vc.data.enums;

/** What happened to the server connection or the login. */
public enum ConnectionEvents {
    CONNECTING_STARTED,
    SERVER_UPDATE,
    SERVER_UNAVAILABLE,
    NEW_PROPERTIES,
    LOGIN_OK,
    LOGIN_FILED,
    USER_DISABLED,
    LISENCE_USER_LIMIT,
    INVALID_CLIENT_TYPE
}
