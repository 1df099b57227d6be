package com.vc.data.enums;

/**
 * The pictures the native renderer draws in a call, each sent to it under its name (ImageLoadHelper).
 * The renderer here is a stand-in that draws nothing, so it asks for none.
 */
public enum ImageResource {
    ;

    public int getResId() {
        return 0;
    }

    public String getResName() {
        return name();
    }
}
