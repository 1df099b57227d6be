package com.vc.data.enums;

/** The preferred video codec. */
public enum PreferredCoderType {
    H264
}
