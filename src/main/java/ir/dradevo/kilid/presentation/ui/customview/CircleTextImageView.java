/*
 * Shows a circular image and, when showText is on, draws initials centred over it. The
 * three-argument constructor reads text size, font asset and colour from XML attributes into one
 * Paint. setName builds the initials and requests a redraw, and onDraw centres them within the
 * canvas clip bounds.
 */
package ir.dradevo.kilid.presentation.ui.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;

import de.hdodenhof.circleimageview.CircleImageView;

import unnamed.R;

public class CircleTextImageView extends CircleImageView {
    /**
     * Stays null until setName runs; onDraw draws nothing while it is null or empty.
     */
    public String initials;
    /**
     * One reusable Rect, so that drawing allocates nothing per frame.
     */
    public Rect textBounds;
    public Paint textPaint;
    public boolean showText;

    public CircleTextImageView(Context context) {
        // Without attributes, the defaults below apply: the small text size and white text.
        this(context, null);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!showText) {
            return;
        }
        final String text = getText();
        if (!TextUtils.isEmpty(text)) {
            // Clip bounds and text bounds share this Rect, so the canvas width and height are read
            // out first, before getTextBounds overwrites it.
            canvas.getClipBounds(textBounds);
            final int cHeight = textBounds.height();
            final int cWidth = textBounds.width();
            textPaint.setTextAlign(Align.LEFT);
            textPaint.getTextBounds(text, 0, text.length(), textBounds);
            // Centres the glyph box, not the pen origin. For example, a 100x100 clip with text
            // bounds left 2, width 40, top -30, bottom 2 gives x = 50 - 20 - 2 = 28 and y = 50 +
            // 16 - 2 = 64.
            final float x = cWidth / 2F - textBounds.width() / 2F - textBounds.left;
            final float y = cHeight / 2F + textBounds.height() / 2F - textBounds.bottom;
            canvas.drawText(text, x, y, textPaint);
        }
    }

    public void setName(String firstName, String lastName) {
        StringBuilder builder = new StringBuilder()
                .append(TextUtils.isEmpty(firstName) ? '*' : firstName.charAt(0))
                .append("\u200C ")
                .append(TextUtils.isEmpty(lastName) ? '*' : lastName.charAt(0));
        initials = builder.toString();

        // Forces onDraw to run again with the new initials.
        invalidate();
    }

    private String getText() {
        return initials;
    }

    /**
     * Does not invalidate, so the change shows at the next redraw.
     */
    public void setShowText(boolean showText) {
        this.showText = showText;
    }

    public CircleTextImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleTextImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        textBounds = new Rect();
        showText = true;
        // Uses defStyle as the default style attribute and no default style resource.
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.CircleTextImageView, defStyle, 0);

        final int defTextSize = context.getResources()
                .getDimensionPixelSize(R.dimen.small_text_size);

        int textSize = a.getDimensionPixelSize(
                R.styleable.CircleTextImageView_c_text_size,
                defTextSize
        );

        String fontAsset = a.getString(R.styleable.CircleTextImageView_c_font);

        // Defaults to opaque white when c_textColor is not set.
        int textColor = a.getColor(
                R.styleable.CircleTextImageView_c_textColor, 0xFFFFFFFF
        );

        textPaint = new Paint();
        // A font is loaded from the app assets only when a path is given; otherwise the Paint
        // keeps its default typeface.
        if (!TextUtils.isEmpty(fontAsset)) {
            Typeface font = Typeface.createFromAsset(context.getAssets(), fontAsset);
            textPaint.setTypeface(font);
        }
        textPaint.setTextSize(textSize);
        textPaint.setStyle(Style.FILL);
        textPaint.setColor(textColor);
        textPaint.setAntiAlias(true);

        // The attribute array is released only after every attribute has been read.
        a.recycle();
    }
}
