package com.vc.data.enums;

/** What is plugged into the headset jack. */
public enum HeadsetType {
    NONE,
    HEADSET,
    HEADPHONES
}
