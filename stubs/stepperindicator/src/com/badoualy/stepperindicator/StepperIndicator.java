// Stand-in for StepperIndicator (com.badoualy:stepper-indicator), which the Maven registry does not
// serve. Draws a row of numbered step circles joined by lines: steps before the current one are
// done (filled), the current one is ringed, later ones are grey.
package com.badoualy.stepperindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

/**
 * Lays the steps out evenly across the padded width, mirrored in right-to-left layouts, and asks
 * for four radii of width per step; the setters clamp their values and then redraw. In this stub
 * the XML attributes go only to View, unlike the library, whose own attributes set the step count,
 * colors and sizes.
 */
public class StepperIndicator extends View {
    private static final int DONE_COLOR = 0xFF1E88E5;
    private static final int TODO_COLOR = 0xFFBDBDBD;

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private int stepCount = 2;
    private int currentStep;

    public StepperIndicator(Context context) {
        this(context, null);
    }

    public StepperIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StepperIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        radius = 12 * density;
        linePaint.setStrokeWidth(2 * density);
        circlePaint.setStrokeWidth(2 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * density);
    }

    public int getStepCount() {
        return stepCount;
    }

    /** At least 1. A current step beyond the new count is brought down to it. */
    public void setStepCount(int stepCount) {
        this.stepCount = Math.max(1, stepCount);
        currentStep = Math.min(currentStep, this.stepCount);
        requestLayout();
        invalidate();
    }

    public int getCurrentStep() {
        return currentStep;
    }

    /** 0-based; stepCount means every step is done. Values outside 0..stepCount are held to that range. */
    public void setCurrentStep(int currentStep) {
        this.currentStep = Math.max(0, Math.min(stepCount, currentStep));
        invalidate();
    }

    /** The typeface of the step numbers. */
    public void setTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (getPaddingLeft() + getPaddingRight() + stepCount * radius * 4);
        int height = (int) Math.ceil(getPaddingTop() + getPaddingBottom() + radius * 2 + circlePaint.getStrokeWidth());
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inner = getWidth() - getPaddingLeft() - getPaddingRight();
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float spacing = inner / stepCount;
        boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
        float[] cx = new float[stepCount];
        for (int i = 0; i < stepCount; i++) {
            int slot = rtl ? stepCount - 1 - i : i;
            cx[i] = getPaddingLeft() + spacing * (slot + 0.5f);
        }
        for (int i = 1; i < stepCount; i++) {
            linePaint.setColor(i <= currentStep ? DONE_COLOR : TODO_COLOR);
            float direction = Math.signum(cx[i] - cx[i - 1]);
            canvas.drawLine(cx[i - 1] + direction * radius, cy, cx[i] - direction * radius, cy, linePaint);
        }
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float textY = cy - (metrics.ascent + metrics.descent) / 2;
        for (int i = 0; i < stepCount; i++) {
            boolean done = i < currentStep;
            boolean current = i == currentStep;
            circlePaint.setColor(done || current ? DONE_COLOR : TODO_COLOR);
            circlePaint.setStyle(done ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle(cx[i], cy, radius, circlePaint);
            textPaint.setColor(done ? 0xFFFFFFFF : (current ? DONE_COLOR : TODO_COLOR));
            canvas.drawText(String.valueOf(i + 1), cx[i], textY, textPaint);
        }
    }
}
