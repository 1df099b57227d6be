package com.vc.data.enums;

/** The camera preview's state. */
public enum CameraPreviewState {
    DEFAULT,
    EXPANDED_SHOWN,
    EXPANDED_HIDDEN_FOR_INTERACTION,
    EXPANDED_HIDDEN
}
