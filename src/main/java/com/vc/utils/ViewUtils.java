package com.vc.utils;

import android.graphics.drawable.Drawable;
import android.view.View;

/** View helpers. */
public final class ViewUtils {
    private ViewUtils() {
    }

    public static void setBackground(View view, Drawable background) {
        view.setBackground(background);
    }
}
