package com.vc.data.enums;

/** The device properties a preset may override (DevicePreset keeps one field each). */
public enum DevicePropertyType {
    IGNORE_LIST,
    IGNORE_PROXIMITY,
    FORCE_AEC,
    MAX_WINDOW_GEOMETRY,
    CHECK_BAD_ECHO,
    EXTERNAL_CAMERA,
    HWENCSTEPS,
    ECHO_OFFSET,
    CAMERA_API_OVERRIDE,
    H264_ENC,
    H264_DEC,
    H264_ENC_FORMAT,
    H264_DEC_FORMAT,
    H264_DECSURFACE,
    VP8_ENC,
    VP8_DEC,
    VP8_ENC_FORMAT,
    VP8_DEC_FORMAT,
    VP8_DECSURFACE
}
