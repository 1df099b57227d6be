package com.vc.utils.graphics.bitmap;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/** Pictures for the renderer: a resource's bitmap, or a text drawn on a bitmap. */
public class BitmapGenerator {
    private final Resources resources;

    public BitmapGenerator(Resources resources) {
        this.resources = resources;
    }

    public Bitmap resToBitmap(int resId) {
        return BitmapFactory.decodeResource(resources, resId);
    }

    /**
     * The text in one line, textSize high (kHeight times it for the bitmap), at most maxWidth wide,
     * aligned left (0), centred (1) or right (2), turned by orientation degrees, with a shadow.
     */
    public Bitmap textToBitmap(String text, float textSize, int textColor, int backgroundColor, int fontId,
                               int textAlignment, int orientation, int maxWidth, float kHeight, float kShadowOffset,
                               float kShadowRadius, int timeFontColor, int timeBackgroundColor) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        paint.setShadowLayer(textSize * kShadowRadius, textSize * kShadowOffset, textSize * kShadowOffset, backgroundColor);
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        int width = Math.max(1, maxWidth > 0 ? Math.min(maxWidth, bounds.width()) : bounds.width());
        int height = Math.max(1, Math.round(textSize * Math.max(kHeight, 1f)));
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(backgroundColor);
        float x = textAlignment == 1 ? (width - bounds.width()) / 2f : textAlignment == 2 ? width - bounds.width() : 0;
        canvas.drawText(text, x - bounds.left, (height - bounds.height()) / 2f - bounds.top, paint);
        if (orientation == 0) {
            return bitmap;
        }
        android.graphics.Matrix turn = new android.graphics.Matrix();
        turn.postRotate(orientation);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, turn, true);
    }
}
