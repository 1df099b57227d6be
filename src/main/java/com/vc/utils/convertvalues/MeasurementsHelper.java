package com.vc.utils.convertvalues;

import com.vc.app.App;

/** Converts density-independent sizes to pixels. */
public final class MeasurementsHelper {
    private MeasurementsHelper() {
    }

    /** The dimension resource in pixels. */
    public static int dimenToPx(int dimenRes) {
        return App.getAppContext().getResources().getDimensionPixelSize(dimenRes);
    }

    /** The dimension resource in pixels, unrounded. */
    public static float getDimension(int dimenRes) {
        return App.getAppContext().getResources().getDimension(dimenRes);
    }

    /** dp on this screen, in pixels. */
    public static int dpToPx(float dp) {
        return Math.round(dp * App.getAppContext().getResources().getDisplayMetrics().density);
    }

    /** dp at a density in dpi (160 is 1:1), in pixels. */
    public static int dpToPx(int dp, int densityDpi) {
        return Math.round(dp * densityDpi / 160f);
    }
}
