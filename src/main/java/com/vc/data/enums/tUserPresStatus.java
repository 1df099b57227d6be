package com.vc.data.enums;

/** A user's presence as the SDK's public API reports it. */
public enum tUserPresStatus {
    userUndef,
    userUnknown,
    userOffline,
    userOnline,
    userBusy,
    userBusy1,
    userBusy2,
    userBusy3
}
