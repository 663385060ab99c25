/*
 * Extends ViewPager so a caller can pick a page transition by enum value. setTransitionEffect
 * installs one shared transformer. While the pager scrolls, ViewPager calls that transformer for
 * each page, passing the page's offset from the current position. The transformer holds no state,
 * so one static instance serves every pager.
 */
package com.calvalio.getsetepidemiology.custom_events.pager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that animates page changes with a transition effect; the only effect is CubeOut, where
 * the pages turn like the outer faces of a cube.
 */
public class DViewPager extends ViewPager {

    public enum TransitionEffect {
        CubeOut
    }

    /**
     * Turns each page around its inner edge: the page leaving to the left pivots on its right edge
     * and the one coming in from the right on its left edge, a quarter turn per page width.
     */
    private static final PageTransformer CUBE_OUT = new PageTransformer() {
        @Override
        public void transformPage(View page, float position) {
            // Position is the page's offset from the current page in page widths, negative to the
            // left. Exactly 0 takes the second branch, so the current page pivots on its left
            // edge.
            page.setPivotX(position < 0f ? page.getWidth() : 0f);
            // The vertical pivot at mid-height keeps the turn about the page's centre line, with
            // no tilt up or down.
            page.setPivotY(page.getHeight() * 0.5f);
            // Worked values: position -0.5 gives -45 degrees, 0 gives 0, and 1 gives 90, where the
            // page stands edge-on.
            page.setRotationY(90f * position);
        }
    };

    public DViewPager(Context context) {
        super(context);
    }

    public DViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTransitionEffect(TransitionEffect effect) {
        // Any value other than CubeOut, including null, clears the transformer. The true flag asks
        // ViewPager to draw pages from last to first.
        setPageTransformer(true, effect == TransitionEffect.CubeOut ? CUBE_OUT : null);
    }

    /**
     * Called by the adapters' instantiateItem for each page. The page transformer is handed the
     * page views by ViewPager itself, so nothing needs to be kept here.
     */
    public void setObjectForPosition(Object object, int position) {
    }
}
