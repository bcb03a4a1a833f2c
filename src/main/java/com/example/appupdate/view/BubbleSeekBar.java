/*
 * Draws download progress from 0 to 100 as a grey track with a red reached part at three quarters
 * of the height, plus a red bubble in the top half holding the whole-number percent. setProgress
 * clamps the value and invalidates, and onDraw sizes everything from the current height and width.
 */
package com.example.appupdate.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Download progress from 0 to 100: a bar that fills up, with the percent in a bubble above it.
 */
public class BubbleSeekBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float progress;

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Centre alignment makes drawText's x the middle of the text, so the number sits on the
        // bubble's centre.
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setProgress(float progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float barY = getHeight() * 0.75f;
        float reached = getWidth() * progress / 100;
        paint.setStrokeWidth(getHeight() / 6f);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(0, barY, getWidth(), barY, paint);
        paint.setColor(Color.rgb(0xE5, 0x39, 0x35));
        canvas.drawLine(0, barY, reached, barY, paint);
        float radius = getHeight() / 4f;
        // Clamped so the circle stays inside the view: width 400 and height 80 give radius 20, and
        // progress 2 (reached 8) puts the bubble's centre at 20.
        float bubbleX = Math.max(radius, Math.min(getWidth() - radius, reached));
        // The paint still holds the red of the reached part, so the bubble is drawn in that red.
        canvas.drawCircle(bubbleX, radius, radius, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(radius * 0.8f);
        // The cast truncates, so 99.9 shows as 99.
        canvas.drawText((int) progress + "", bubbleX, radius * 1.3f, paint);
    }
}
