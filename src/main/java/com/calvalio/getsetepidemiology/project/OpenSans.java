/*
 * Lazily creates a single shared holder of the regular Open Sans typeface: getInstance builds it
 * on the first call and returns the same object afterwards.
 */
package com.calvalio.getsetepidemiology.project;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The app's Open Sans typeface (assets/fonts/OpenSans-Regular.ttf), loaded once and shared, as
 * CustomTextView uses it.
 */
public class OpenSans {

    private static OpenSans instance;
    private final Typeface typeface;

    private OpenSans(Context context) {
        // Uses the application context, so the shared instance keeps no activity alive.
        typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), "fonts/OpenSans-Regular.ttf");
    }

    /**
     * synchronized so that two first calls from different threads cannot each load the asset.
     */
    public static synchronized OpenSans getInstance(Context context) {
        if (instance == null) {
            instance = new OpenSans(context);
        }
        return instance;
    }

    public Typeface getTypeFace() {
        return typeface;
    }
}
