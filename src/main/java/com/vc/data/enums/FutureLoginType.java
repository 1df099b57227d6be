package com.vc.data.enums;

/** A login scheduled for later. */
public enum FutureLoginType {
    NONE,
    FACEBOOK
}
