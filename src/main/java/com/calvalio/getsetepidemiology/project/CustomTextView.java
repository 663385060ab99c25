/*
 * A TextView that applies the OpenSans typeface from the OpenSans helper in every constructor.
 * Constructors that receive XML attributes go through init, which reads the custom_font styleable,
 * recycles the TypedArray, and then sets the typeface except in the layout editor.
 */
package com.calvalio.getsetepidemiology.project;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.nortaria.getsetepidemiology.R;

public class CustomTextView extends TextView {

    public CustomTextView(Context context) {
        super(context);
        Typeface typeface = OpenSans.getInstance(context).getTypeFace();
        setTypeface(typeface);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public void init(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.custom_font);
        final int N = a.getIndexCount();
        for (int i = 0; i < N; ++i) {
            int attr = a.getIndex(i);
            String customFont = a.getString(attr);
        }
        a.recycle();

        // Skipped in edit mode so the layout preview renders. Any exception while loading leaves
        // the default typeface in place.
        if (!isInEditMode())
            try
            {
                setTypeface(OpenSans.getInstance(context).getTypeFace());
            } catch (Exception e)
            {
                // keep the default typeface
            }
    }

}
