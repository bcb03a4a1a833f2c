/*
 * Each touch passes through dispatchTouchEvent, which decides whether a move becomes a pull and
 * tracks the offset in pull. On release it either snaps to one threshold and calls the listener,
 * or snaps back to 0. show() then moves the content and the two edge labels by that offset and
 * picks their texts. state stops a new pull from starting while a refresh or load is open, and
 * only the matching finish call sets it back to INIT.
 */
package com.zenraren.pullToRefreshAndLoad.View;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dralevo.hssn.ec.language.R;
import com.zenraren.pullToRefreshAndLoad.pullableview.Pullable;

/**
 * Holds one {@link Pullable} view. Pulling it down at its top past the header's height refreshes,
 * pulling it up at its bottom past the footer's height loads more; the view stays pulled until
 * {@link #refreshFinish(int)} ends the refresh or {@link #loadmoreFinish(int)} ends the load.
 */
public class PullToRefreshLayout extends RelativeLayout {

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    private static final int INIT = 0, REFRESHING = 1, LOADING = 2;
    private int state = INIT;
    private OnRefreshListener listener;
    private View content;
    private TextView header, footer;
    private final float threshold;
    /** How far the view is pulled: above 0 down, below 0 up. */
    private float pull;
    private float lastY;
    private boolean pulling;

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 56dp converted to pixels; it is both the trigger distance and the height of the header
        // and footer.
        threshold = 56 * getResources().getDisplayMetrics().density;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The content is the first child as inflated; the edges are added after it, so they are
        // later children and are drawn over it.
        content = getChildAt(0);
        header = addEdge(ALIGN_PARENT_TOP);
        footer = addEdge(ALIGN_PARENT_BOTTOM);
        // The first show() puts both edges out of sight, one threshold above the top and one below
        // the bottom.
        show();
    }

    private TextView addEdge(int rule) {
        TextView edge = new TextView(getContext());
        edge.setGravity(Gravity.CENTER);
        edge.setTextColor(Color.DKGRAY);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, (int) threshold);
        params.addRule(rule);
        addView(edge, params);
        return edge;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - lastY;
                // dy is measured from the previous move, not from the down, so each move adds only
                // its own step.
                lastY = event.getY();
                if (!pulling && state == INIT && content instanceof Pullable) {
                    Pullable pullable = (Pullable) content;
                    // A pull starts only while idle, and only when the content is at the edge the
                    // finger moves away from: downward at its top, upward at its bottom.
                    pulling = dy > 0 && pullable.canPullDown() || dy < 0 && pullable.canPullUp();
                    if (pulling) {
                        // The children get a cancel so the content drops its own press or scroll
                        // before the layout takes over the gesture.
                        MotionEvent cancel = MotionEvent.obtain(event);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                }
                if (pulling) {
                    float before = pull;
                    // Halved, so a finger moving 300 pixels pulls 150; the move that starts the
                    // pull counts too.
                    pull += dy / 2;
                    if (before != 0 && Math.signum(pull) != Math.signum(before)) {
                        // Pushed back past where the pull began: the pull is over.
                        pull = 0;
                        pulling = false;
                    }
                    show();
                    // Consumed, so the content sees none of the moves while it is pulled.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    // Released past the threshold, the pull is held at exactly one threshold with
                    // the edge label in view until the listener's work calls the matching finish
                    // method.
                    if (pull >= threshold) {
                        state = REFRESHING;
                        pull = threshold;
                        show();
                        if (listener != null) listener.onRefresh(this);
                    } else if (pull <= -threshold) {
                        state = LOADING;
                        pull = -threshold;
                        show();
                        if (listener != null) listener.onLoadMore(this);
                    } else {
                        pull = 0;
                        show();
                    }
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Ends a refresh, and nothing else; result is 0 on success, 1 on failure.
     */
    public void refreshFinish(int result) {
        // Acts only during a refresh, so a late call during a load or while idle changes nothing;
        // loadmoreFinish does the same for loads.
        if (state == REFRESHING) finish();
    }

    /**
     * Ends a load, and nothing else; result is 0 on success, 1 on failure.
     */
    public void loadmoreFinish(int result) {
        if (state == LOADING) finish();
    }

    private void finish() {
        state = INIT;
        pull = 0;
        show();
    }

    private void show() {
        if (content == null) return;
        content.setTranslationY(pull);
        // At pull 0 the header sits one threshold above its top slot, out of sight, and at pull =
        // threshold it is fully in view; the footer mirrors this below for negative pulls.
        header.setTranslationY(pull - threshold);
        footer.setTranslationY(pull + threshold);
        header.setText(state == REFRESHING ? R.string.refreshing : pull >= threshold ? R.string.release_to_refresh : R.string.pull_to_refresh);
        footer.setText(state == LOADING ? R.string.loading : pull <= -threshold ? R.string.release_to_load : R.string.pullup_to_load);
    }
}
