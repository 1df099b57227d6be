package com.vc.data.enums;

import android.view.View;

/** A view's layer type, with View's numbers. */
public enum LayerType {
    NONE(View.LAYER_TYPE_NONE),
    SOFTWARE(View.LAYER_TYPE_SOFTWARE),
    HARDWARE(View.LAYER_TYPE_HARDWARE);

    private final int id;

    LayerType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
