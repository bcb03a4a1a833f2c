/*
 * Draws an ImageView's picture through a rounded clip rebuilt on each draw from the view's current
 * size.
 */
package com.dralevo.hssn.ec.language.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image clipped to a round shape: a circle when square, else a rectangle with round ends.
 */
public class CircleImageView extends ImageView {

    private final Path clip = new Path();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is half the shorter side: a 200×100 view gets radius 50, so its short ends
        // are semicircles.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        // The path is cleared first so shapes from earlier sizes don't accumulate.
        clip.reset();
        clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
        // Clipping before super.onDraw confines the image to the rounded shape.
        canvas.clipPath(clip);
        super.onDraw(canvas);
    }
}
