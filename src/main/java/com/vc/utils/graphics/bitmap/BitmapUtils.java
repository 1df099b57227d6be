package com.vc.utils.graphics.bitmap;

import android.graphics.BitmapFactory;

/** Bitmap helpers. */
public final class BitmapUtils {
    private BitmapUtils() {
    }

    /** The largest power of two to shrink an image of these bounds by, keeping it at least width x height. */
    public static int calculateSampleSize(BitmapFactory.Options bounds, int width, int height) {
        int sampleSize = 1;
        while (bounds.outWidth / (sampleSize * 2) >= width && bounds.outHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }
        return sampleSize;
    }
}
