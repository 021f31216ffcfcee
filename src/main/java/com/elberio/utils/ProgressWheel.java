/*
 * Draws a light gray full circle as the track and a blue arc over it. The arc starts at the top
 * and sweeps the stored fraction times 360 degrees. setProgress clamps the value and triggers a
 * redraw, and onDraw fits the ring as a square centred inside the padding.
 */
package com.elberio.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top with the progress.
 */
public class ProgressWheel extends View
{
    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float progress = 0;

    public ProgressWheel(Context context)
    {
        this(context, null);
    }

    public ProgressWheel(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        float width = 8 * getResources().getDisplayMetrics().density;
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(width);
        rimPaint.setColor(Color.LTGRAY);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(width);
        barPaint.setColor(0xFF2196F3);
    }

    /**
     * @param progress 0..1; values outside are clamped
     */
    public void setProgress(float progress)
    {
        // For example, 1.4 is stored as 1 and -0.2 as 0, so the sweep never exceeds one full turn.
        this.progress = Math.max(0, Math.min(1, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // The inset is half the stroke width, so the stroke, which is drawn centred on the path,
        // stays inside the square.
        float inset = rimPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        // Centres the square in the padded area. For example, 200 by 100 px with no padding gives
        // a 100 px square starting at x 50.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        bounds.set(left + inset, top + inset, left + size - inset, top + size - inset);
        canvas.drawArc(bounds, 0, 360, false, rimPaint);
        // -90 degrees is twelve o'clock, and a positive sweep runs clockwise.
        canvas.drawArc(bounds, -90, 360 * progress, false, barPaint);
    }
}
