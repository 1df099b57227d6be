package com.vc.data.enums;

/** Who may record video in a call. */
public enum AllowedVideoRecordingType {
    BY_REQUEST
}
