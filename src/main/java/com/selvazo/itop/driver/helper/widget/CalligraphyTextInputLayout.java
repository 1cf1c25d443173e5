/*
 * A TextInputLayout that uses the default font path set in Calligraphy's global config. Each
 * constructor loads that typeface from the assets once. When an EditText child is added, the
 * layout's own typeface is set to it.
 */
package com.selvazo.itop.driver.helper.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.support.design.widget.TextInputLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public class CalligraphyTextInputLayout extends TextInputLayout {
    public CalligraphyTextInputLayout(Context context) {
        super(context);
        initCalligraphyTypeface();
    }

    public CalligraphyTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCalligraphyTypeface();
    }

    public CalligraphyTextInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initCalligraphyTypeface();
    }

    /**
     * Stays null when no font path is configured. addView then leaves the typeface alone.
     */
    Typeface calligraphyTypeface;

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // super.addView runs first, so the EditText is added to the layout before the typeface is
        // applied.
        super.addView(child, index, params);
        if (child instanceof EditText) {
            if (calligraphyTypeface != null)
                setTypeface(calligraphyTypeface);
        }
    }

    private void initCalligraphyTypeface() {
        // Reads the font path from the global Calligraphy config. A null path means no typeface
        // gets loaded.
        String fontPath = CalligraphyConfig.get().getFontPath();
        if (fontPath != null)
            calligraphyTypeface = TypefaceUtils.load(getResources().getAssets(), fontPath);
    }
}
