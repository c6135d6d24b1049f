/*
 * Lets an X5 WebView take part in nested vertical scrolling. All NestedScrollingChild methods
 * forward to a NestedScrollingChildHelper. dispatchTouchEvent drives the exchange: a down event
 * starts a vertical nested scroll, and each move offers its distance to the parent first. It then
 * lets the page handle the event, measures how far the page actually scrolled and reports the
 * remainder back to the parent. Up and cancel end the nested scroll.
 */
package com.dortalio.manage.widget;

import android.content.Context;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingChildHelper;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.tencent.smtt.sdk.WebView;

/**
 * An X5 WebView that takes part in nested scrolling: a vertical drag is first offered to the
 * scrolling parent (a collapsing header), the page scrolls with what is left, and what the page
 * can't take (at its top or end) goes back to the parent.
 */
public class NestedScrollWebView extends WebView implements NestedScrollingChild {
    private final NestedScrollingChildHelper helper = new NestedScrollingChildHelper(this);
    /**
     * Reused on every move to avoid allocating; consumed[1] receives the vertical distance the
     * parent took in the pre-scroll.
     */
    private final int[] consumed = new int[2];
    private final int[] offset = new int[2];
    /**
     * The previous raw screen Y. Raw coordinates do not shift when the parent moves this view, so
     * each delta reflects only the finger.
     */
    private int lastY;

    public NestedScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Turned on at construction because the helper starts no nested scroll while this is
        // disabled.
        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int y = (int) event.getRawY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = y;
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                return super.dispatchTouchEvent(event);
            case MotionEvent.ACTION_MOVE: {
                // Positive when the finger moves up, the direction that scrolls content upward;
                // lastY 500 and y 470 give dy 30.
                int dy = lastY - y;
                lastY = y;
                if (dispatchNestedPreScroll(0, dy, consumed, offset)) {
                    // If the parent took 20 of those 30, then 10 are left for the page.
                    dy -= consumed[1];
                }
                int before = getWebScrollY();
                boolean handled = super.dispatchTouchEvent(event);
                // The page's own scroll change from this event, measured because the WebView
                // consumes the event itself.
                int moved = getWebScrollY() - before;
                // What the page did not use goes back to the parent; with 10 left and 4 scrolled,
                // 6 are unconsumed, and at the page's top or end the page scrolls 0 so all 10 go
                // back.
                dispatchNestedScroll(0, moved, 0, dy - moved, offset);
                return handled;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Ends the nested scroll on both up and cancel, so the parent is never left
                // waiting for more moves.
                stopNestedScroll();
                return super.dispatchTouchEvent(event);
            default:
                return super.dispatchTouchEvent(event);
        }
    }

    /**
     * This and the remaining interface methods only forward to helper, which holds the enabled
     * flag and the current scrolling parent.
     */
    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        helper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return helper.isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return helper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        helper.stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return helper.hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return helper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return helper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return helper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return helper.dispatchNestedPreFling(velocityX, velocityY);
    }
}
