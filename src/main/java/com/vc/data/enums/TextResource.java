package com.vc.data.enums;

/**
 * The texts the native renderer shows in a call, each sent to it under its name (TextLoadHelper).
 * The renderer here is a stand-in that draws nothing, so it asks for none.
 */
public enum TextResource {
    ;

    public int getResId() {
        return 0;
    }
}
