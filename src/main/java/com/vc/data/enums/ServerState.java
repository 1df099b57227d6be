package com.vc.data.enums;

/** The server connection's state. */
public enum ServerState {
    DISCONNECTED,
    CONNECTING,
    CONNECTED
}
