/*
 * Reads a view's display density and forwards enum layer types to the integer form, leaving
 * display lookup and the layer call to subclasses; getInstance builds a new ViewCompat17 each
 * time.
 */
package com.vc.gui.logic.view;

import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;

import com.vc.data.enums.LayerType;

public abstract class ViewHelper {

    /**
     * One buffer reused by getDpi, which overwrites it on every call.
     */
    private final DisplayMetrics mDisplayMetrics = new DisplayMetrics();

    public int getDpi(View view) {
        Display display = getDisplay(view);
        display.getMetrics(mDisplayMetrics);
        return mDisplayMetrics.densityDpi;
    }

    public void setLayerType(View view, LayerType layerType) {
        setLayerType(view, layerType.getId(), null);
    }

    public abstract void setLayerType(View view, int layerType, Paint paint);

    public abstract Display getDisplay(View view);

    public static ViewHelper getInstance() {
        return new ViewCompat17();
    }

}
