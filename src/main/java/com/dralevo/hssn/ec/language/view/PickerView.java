/*
 * Turns a list of texts into a vertical picker. data, selected and offset are shared between
 * drawing and touch handling. onDraw places each row relative to the middle using the selected
 * index and the current drag offset. onTouchEvent moves offset and shifts selected once it passes
 * half a row, then resets offset when the finger lifts.
 */
package com.dralevo.hssn.ec.language.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel of texts with the selected one in the middle. Dragging turns the wheel; a tap above or
 * below the middle moves one step. The listener hears each new selection when the finger lifts.
 */
public class PickerView extends View {

    public interface onSelectListener {
        void onSelect(String text, int pos);
    }

    /**
     * The view's height is split into this many rows, so each row is height / 5.
     */
    private static final int VISIBLE_ROWS = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> data = new ArrayList<>();
    private int selected;
    /**
     * Pixel shift of the wheel from rest during a drag; the loops in ACTION_MOVE keep it within
     * about half a row, except at either end of the list, and it is reset to 0 on lift.
     */
    private float offset;
    /**
     * downY is where the touch began and tells a tap from a drag; lastY is the previous move
     * position, used for the drag delta.
     */
    private float downY, lastY;
    private onSelectListener listener;

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<String> data, int selectedIndex) {
        // The list is kept by reference, not copied.
        this.data = data;
        // Clamps the index: 7 for five items gives 4, and -2 gives 0; for an empty list, min gives
        // -1 and max lifts it to 0.
        selected = Math.max(0, Math.min(selectedIndex, data.size() - 1));
        invalidate();
    }

    /**
     * The numbers 1 to count as two-digit texts ("01"), with the given number selected.
     */
    public void setData(int count, int selected) {
        List<String> numbers = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            numbers.add(String.format("%02d", i));
        }
        // Text "01" sits at index 0, so setData(12, 3) selects "03".
        setData(numbers, selected - 1);
    }

    public void setOnSelectListener(onSelectListener listener) {
        this.listener = listener;
    }

    public String getSelectedString() {
        return data.isEmpty() ? "" : data.get(selected);
    }

    private float rowHeight() {
        // The floor of 1 keeps the row height above zero before the view is laid out.
        return Math.max(getHeight(), 1) / (float) VISIBLE_ROWS;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float row = rowHeight();
        float middle = getHeight() / 2f;
        for (int i = 0; i < data.size(); i++) {
            // With height 500, row is 100 and middle 250, so the item after the selected one rests
            // at 350, shifted by offset.
            float y = middle + (i - selected) * row + offset;
            // Rows more than one row beyond the edges are skipped.
            if (y < -row || y > getHeight() + row) {
                continue;
            }
            boolean current = i == selected;
            paint.setColor(current ? Color.rgb(0xE5, 0x39, 0x35) : Color.GRAY);
            paint.setTextSize(row * (current ? 0.55f : 0.45f));
            // ascent is negative, so subtracting half of ascent plus descent lowers the baseline
            // until the text is centred vertically on y.
            canvas.drawText(data.get(i), getWidth() / 2f, y - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float row = rowHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true on down is what makes the later move and up events arrive.
                downY = lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                // With row 100, a drag to offset 60 selects the previous item and leaves offset at
                // -40, so the text keeps following the finger.
                while (offset > row / 2 && selected > 0) {
                    selected--;
                    offset -= row;
                }
                while (offset < -row / 2 && selected < data.size() - 1) {
                    selected++;
                    offset += row;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // A movement under a quarter row counts as a tap; a tap more than half a row above
                // or below the middle moves one step that way.
                if (Math.abs(event.getY() - downY) < row / 4) {
                    float fromMiddle = event.getY() - getHeight() / 2f;
                    if (fromMiddle < -row / 2 && selected > 0) {
                        selected--;
                    } else if (fromMiddle > row / 2 && selected < data.size() - 1) {
                        selected++;
                    }
                }
                offset = 0;
                invalidate();
                // The listener is called on every lift, even when the selection did not change.
                if (listener != null && !data.isEmpty()) {
                    listener.onSelect(data.get(selected), selected);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
