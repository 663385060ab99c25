/*
 * Custom View that draws a stroked grey circle, a green arc sweeping clockwise from the top in
 * proportion to progress, and the percentage text centred inside. setProgress clamps the value and
 * invalidates; onDraw recomputes the ring from the current size and padding on every pass, so it
 * follows layout changes without caching.
 */
package com.calvalio.getsetepidemiology.project;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.nortaria.getsetepidemiology.R;

/**
 * Ring that shows a percentage (0-100) as an arc over a grey track, with the number in the middle;
 * the profile screen uses it for the profile completion.
 */
public class RingProgressBar extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    /**
     * Always within 0-100 after setProgress; it starts at 0, so a new ring shows an empty arc and
     * "0%".
     */
    private int progress;

    public RingProgressBar(Context context) {
        // Delegates with null attributes, so rings created in code and rings inflated from XML
        // share one setup.
        this(context, null);
    }

    public RingProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stroke and text sizes are given in dp and scaled here; for example, density 2 makes the
        // 4 dp stroke 8 px and the text 28 px.
        float density = getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(4 * density);
        trackPaint.setColor(ContextCompat.getColor(context, R.color.light_grey));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(4 * density);
        progressPaint.setColor(ContextCompat.getColor(context, R.color.green_color));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * density);
        textPaint.setColor(ContextCompat.getColor(context, R.color.white));
    }

    /** Sets the percentage shown, kept within 0-100. */
    public void setProgress(int progress) {
        // Clamps out-of-range values, so 150 shows as 100 and -5 as 0; invalidate schedules the
        // redraw.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting by half the stroke width keeps the stroke, which is centred on the oval's
        // edge, inside the view instead of clipped.
        float inset = trackPaint.getStrokeWidth() / 2;
        ring.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        canvas.drawOval(ring, trackPaint);
        // A start angle of -90 degrees puts the arc at 12 o'clock, and the sweep is 3.6 degrees
        // per percent, so 25 gives a 90-degree quarter.
        canvas.drawArc(ring, -90, 360f * progress / 100, false, progressPaint);
        // Ascent is negative, so subtracting half of descent plus ascent moves the baseline down
        // far enough to centre the glyphs vertically on the ring.
        canvas.drawText(progress + "%", ring.centerX(), ring.centerY() - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }
}
