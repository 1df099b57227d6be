package com.vc.interfaces;

import android.media.MediaCodecInfo;

/** Implemented by the SDK's manager and its null-object fake in com.vc.security. */
public interface ICodecHelper extends IManagers {
    MediaCodecInfo getDecoderByMime(String mime);
    String getDecoderMime();
    String getEcoderMime();
    MediaCodecInfo getEncoderByMime(String mime);
    void inquiryInstalledCodecList();
    boolean isDecodingSupported();
    boolean isEncodingSupported();
    boolean isInBlackList();
    boolean isInWhiteList();
}
