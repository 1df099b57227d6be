package com.vc.hwlib.codec;

public interface ICodecInterface {
    String getCodecClassName();
    boolean isKeyFrame();
}
