package com.fenvirix.Recettesdesoupe;

import android.content.Context;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingChildHelper;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

/**
 * WebView with nested scrolling support.
 */

public class NestedScrollWebView extends WebView implements NestedScrollingChild {
    public static final String TAG = NestedScrollWebView.class.getSimpleName();
    private NestedScrollingChildHelper nestedHelper;
    /**
     * Index 1 is this view's vertical shift in the window, from both dispatch calls.
     */
    private final int[] offsetInWindow = new int[2];
    /**
     * Index 1 is the distance the parent took in dispatchNestedPreScroll, before this view
     * scrolls.
     */
    private final int[] preScrollConsumed = new int[2];
    /**
     * Total window shift during the current gesture. It is reset on ACTION_DOWN and added to each
     * event so the WebView sees stable coordinates.
     */
    private int scrollOffset;
    /**
     * Raw Y of the previous event, taken before the offset is applied.
     */
    private int lastTouchY;


    public NestedScrollWebView(Context context) {
        super(context);
        initHelper();
    }


    public NestedScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHelper();
    }


    public NestedScrollWebView(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
        initHelper();
    }

    /**
     * Runs from every constructor, so nestedHelper exists before setNestedScrollingEnabled or any
     * touch uses it.
     */
    private void initHelper() {
        nestedHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
    }

    /**
     * Each nested-scrolling method below only forwards to nestedHelper.
     */
    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return nestedHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return nestedHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return nestedHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed,
                                        int dyUnconsumed, int[] offsetInWindow) {
        return nestedHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed,
                offsetInWindow);
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return nestedHelper.hasNestedScrollingParent(ViewCompat.TYPE_TOUCH);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return nestedHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean response;
        final MotionEvent offsetEvent = MotionEvent.obtain(event);
        final int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            scrollOffset = 0;//reset the scroll offset
        }
        // Read before offsetLocation, so currentY is the raw position.
        final int currentY = (int) event.getY();
        //offset the scroll by itself so that the scroll math will work to move the view
        event.offsetLocation(0, scrollOffset);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = currentY;
                // Only the vertical axis takes part in nested scrolling.
                startNestedScroll(View.SCROLL_AXIS_VERTICAL);
                response = super.onTouchEvent(event);
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves up. For example, lastTouchY 500 and currentY 470
                // give deltaY 30.
                int deltaY = lastTouchY - currentY;//get the deltaY
                //Dispatch the PRE scroll call to the parent. It will scroll for us if it wants, we
                //just have to subtract what it has scrolled when we scroll ourselves
                if (dispatchNestedPreScroll(0, deltaY, preScrollConsumed, offsetInWindow)) {
                    //subtract the scroll distance that was offset by the parent
                    deltaY -= preScrollConsumed[1];
                    //send back the distance that is left over from a parents predetermined scroll
                    // consumed distance
                    offsetEvent.offsetLocation(0, offsetInWindow[1]);
                    //offset the total offset with the offset that was caused by the parent
                    scrollOffset += offsetInWindow[1];
                }

                // Clamped at the top. With scrollY 10 and deltaY -25, newScrollY is 0, dyConsumed
                // is -10 and dyUnconsumed is -15, and the -15 is offered to the parent.
                final int oldY = getScrollY();
                //The pre-scroll is done, now we need to adjust the deltaY by what the parent
                //consumed
                lastTouchY = currentY - offsetInWindow[1];
                //The scroll cannot reach below a negative scroll of 0
                final int newScrollY = Math.max(0, oldY + deltaY);
                //find the total distance consumed
                final int dyConsumed = newScrollY - oldY;
                //and find how much that leaves over
                final int dyUnconsumed = deltaY - dyConsumed;

                //figure out how much the parent will scroll based on how much we use
                if (dispatchNestedScroll(0, dyConsumed, 0, dyUnconsumed, offsetInWindow)) {
                    //change the lastTouchY based on the change from the last dispatch
                    lastTouchY -= offsetInWindow[1];
                    //pass the event along a distance based on the consumed of the parent
                    offsetEvent.offsetLocation(0, offsetInWindow[1]);
                    //offset the total offset with the offset that was caused by the parent
                    scrollOffset += offsetInWindow[1];
                }
                response = super.onTouchEvent(offsetEvent);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            // Any end of gesture or extra pointer stops the nested scroll. Unlisted actions return
            // false without reaching the WebView.
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                stopNestedScroll();
                response = super.onTouchEvent(event);
                break;
            default:
                response = false;
                break;
        }
        offsetEvent.recycle();
        return response;
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        nestedHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return nestedHelper.startNestedScroll(axes, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public void stopNestedScroll() {
        nestedHelper.stopNestedScroll(ViewCompat.TYPE_TOUCH);
    }
}
