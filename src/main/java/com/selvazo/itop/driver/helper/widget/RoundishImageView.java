/*
 * Clips an ImageView's drawing to a rectangle with 8dp rounded corners.
 */
package com.selvazo.itop.driver.helper.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.selvazo.itop.driver.helper.utils.Dpx;

/**
 * An ImageView whose picture is clipped to a rectangle with rounded corners.
 */
public class RoundishImageView extends ImageView {

    private final Path path = new Path();
    private final RectF rect = new RectF();
    /**
     * Computed once per view from the system density; Dpx rounds it to whole pixels.
     */
    private final float radius = Dpx.dpToPx(8);

    public RoundishImageView(Context context) {
        super(context);
    }

    public RoundishImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundishImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rebuilt on every draw from the current size, so a resize needs no extra handling; path
        // and rect are fields to avoid allocating in onDraw.
        rect.set(0, 0, getWidth(), getHeight());
        path.reset();
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // The clip must be set before super.onDraw, or the image would be drawn with square
        // corners.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
