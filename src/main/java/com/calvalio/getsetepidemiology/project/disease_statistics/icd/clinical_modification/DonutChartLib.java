/*
 * A view that owns a paint and the current segment's colours, while the hosting activity's static
 * drawCir decides the segments. On each draw, the view finds the activity behind its context and
 * passes it the canvas and the paint. drawDonut uses whatever colours setGradient last stored, so
 * each segment's colours must be set before it is drawn. Hosts other than the six listed draw
 * nothing.
 */
package com.calvalio.getsetepidemiology.project.disease_statistics.icd.clinical_modification;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import com.calvalio.getsetepidemiology.orginazition_non_admin.disease_statistics.icd.clinical_modification.NADiseasesCategoryActivity;
import com.calvalio.getsetepidemiology.orginazition_non_admin.disease_statistics.icd.clinical_modification.NAMainCategoryActivity;
import com.calvalio.getsetepidemiology.orginazition_non_admin.disease_statistics.icd.clinical_modification.NASubCategoryActivity;

/**
 * Donut chart of the disease-statistics screens. The segments are drawn by the static drawCir of
 * the activity the view sits in, which calls back setGradient and drawDonut for each segment.
 */
public class DonutChartLib extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int startColor, endColor;

    public DonutChartLib(Context context) {
        super(context);
    }

    public DonutChartLib(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Colours of the next segment, from its start to its end. */
    public void setGradient(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
    }

    /** Draws one ring segment from fromDegree to toDegree, 0 being the top, clockwise. */
    public void drawDonut(Canvas canvas, Paint paint, float fromDegree, float toDegree) {
        // The ring is a fifth of the shorter side and fits inside it. For a 400x200 view: ring 40,
        // radius (200-40)/2 = 80 around (200,100). The stroke is centred on the arc, so its outer
        // edge reaches 80+20 = 100, exactly half the shorter side.
        float ring = Math.min(getWidth(), getHeight()) / 5f;
        float radius = (Math.min(getWidth(), getHeight()) - ring) / 2f;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ring);
        // SweepGradient runs its colours once round the centre, starting at three o'clock, so a
        // segment shows the part of that sweep lying at its own angles.
        paint.setShader(new SweepGradient(cx, cy, startColor, endColor));
        // Canvas angles start at three o'clock, hence the -90: 0 to 90 becomes start -90, sweep
        // 90, drawing the top-right quarter.
        canvas.drawArc(oval, fromDegree - 90f, toDegree - fromDegree, false, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // Height asks for half the width, e.g. 300 for 600, but resolveSize lets an exact or
        // at-most height from the parent win.
        setMeasuredDimension(width, resolveSize(width / 2, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Activity owner = activityOf(getContext());
        if (owner instanceof MainCategoryActivity) {
            MainCategoryActivity.drawCir(canvas, paint);
        } else if (owner instanceof SubCategoryActivity) {
            SubCategoryActivity.drawCir(canvas, paint);
        } else if (owner instanceof DiseasesCategoryActivity) {
            DiseasesCategoryActivity.drawCir(canvas, paint);
        } else if (owner instanceof NAMainCategoryActivity) {
            NAMainCategoryActivity.drawCir(canvas, paint);
        } else if (owner instanceof NASubCategoryActivity) {
            NASubCategoryActivity.drawCir(canvas, paint);
        } else if (owner instanceof NADiseasesCategoryActivity) {
            NADiseasesCategoryActivity.drawCir(canvas, paint);
        }
    }

    private static Activity activityOf(Context context) {
        // Views inflated with a themed or wrapped context don't get the activity directly, so
        // wrappers are peeled off until one is found; null means none.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }
}
