package com.vc.data.enums;

/** The result of the first check of a platform audio effect. */
public enum FirstAudioEffectCheckState {
    OK,
    BROKEN
}
