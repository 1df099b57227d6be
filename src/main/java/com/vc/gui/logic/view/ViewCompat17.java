package com.vc.gui.logic.view;

import android.graphics.Paint;
import android.view.Display;
import android.view.View;

/** ViewHelper through View's own layer type and display (API 17 and later). */
public class ViewCompat17 extends ViewHelper {
    @Override
    public void setLayerType(View view, int layerType, Paint paint) {
        view.setLayerType(layerType, paint);
    }

    @Override
    public Display getDisplay(View view) {
        return view.getDisplay();
    }
}
