/*
 * Draws one bitmap so that it is centered on a point fixed when the view is built.
 */
package com.vc.gui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.vc.videochat.R;

public class AimView extends View {

    private final Paint paint = new Paint();

    private Bitmap aimBmp;

    /**
     * Center point in this view's own pixel coordinates.
     */
    private int centerX;
    private int centerY;

    public AimView(Context context) {
        super(context);
    }

    public AimView(Context context, int centerX, int centerY) {
        super(context);

        aimBmp = BitmapFactory.decodeResource(getResources(), R.drawable.tc_target);

        paint.setAntiAlias(true);

        this.centerX = centerX;
        this.centerY = centerY;

    }

    @Override
    public void onDraw(Canvas canvas) {
        int bmpWidth = aimBmp.getWidth();
        int bmpHeight = aimBmp.getHeight();
        // Shifts by half the bitmap size so its middle lands on the center; for example, a 40x40
        // bitmap with center (100, 60) is drawn at (80, 40).
        int x = centerX - bmpWidth / 2;
        int y = centerY - bmpHeight / 2;
        canvas.drawBitmap(aimBmp, x, y, paint);
    }

}
