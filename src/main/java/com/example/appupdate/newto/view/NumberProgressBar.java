/*
 * Draws progress from 0 to 100 as one horizontal line split by its percent text: a coloured
 * reached part, then the text, then a light grey rest. Each setter stores its value and calls
 * invalidate(), so onDraw repaints from the current state, sizing everything from the view's
 * height and width.
 */
package com.example.appupdate.newto.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Progress from 0 to 100 as a bar with the percent written where it has reached.
 */
public class NumberProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int reachedBarColor = Color.rgb(0xE5, 0x39, 0x35);
    private int progressTextColor = Color.rgb(0xE5, 0x39, 0x35);
    private int progress;

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getReachedBarColor() {
        return reachedBarColor;
    }

    public void setReachedBarColor(int reachedBarColor) {
        this.reachedBarColor = reachedBarColor;
        invalidate();
    }

    public int getProgressTextColor() {
        return progressTextColor;
    }

    public void setProgressTextColor(int progressTextColor) {
        this.progressTextColor = progressTextColor;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // Clamps into 0..100, so 150 is stored as 100 and -5 as 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = progress + "%";
        paint.setTextSize(getHeight() * 0.8f);
        float textWidth = paint.measureText(text);
        // The text's width is taken off first so the label never runs past the right edge: with
        // width 200, text width 40 and progress 50, reached is 80, the text fills 80..120 and grey
        // fills 120..200.
        float reached = (getWidth() - textWidth) * progress / 100;
        float middle = getHeight() / 2f;
        paint.setStrokeWidth(getHeight() / 4f);
        paint.setColor(reachedBarColor);
        canvas.drawLine(0, middle, reached, middle, paint);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(reached + textWidth, middle, getWidth(), middle, paint);
        paint.setColor(progressTextColor);
        // Moving the middle down by half of -(ascent + descent) places the baseline so the glyphs
        // are centred on the line.
        canvas.drawText(text, reached, middle - (paint.ascent() + paint.descent()) / 2, paint);
    }
}
