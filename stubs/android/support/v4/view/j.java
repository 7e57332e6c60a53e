/*
 * Stand-in for the support library's obfuscated name of NestedScrollingChildHelper. It hands each
 * call on to the real support-compat helper.
 */
package android.support.v4.view;

import android.view.View;

public class j extends NestedScrollingChildHelper {

    /**
     * Whether nested scrolling is enabled.
     */
    public boolean a;

    public j(View view) {
        super(view);
    }

    public void a(boolean enabled) {
        setNestedScrollingEnabled(enabled);
        a = enabled;
    }

    public boolean a(int axes, int type) {
        return startNestedScroll(axes, type);
    }

    public void b(int type) {
        stopNestedScroll(type);
    }

    public boolean a(int type) {
        return hasNestedScrollingParent(type);
    }

    public boolean a(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    public boolean a(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    public boolean a(float velocityX, float velocityY, boolean consumed) {
        return dispatchNestedFling(velocityX, velocityY, consumed);
    }

    public boolean a(float velocityX, float velocityY) {
        return dispatchNestedPreFling(velocityX, velocityY);
    }
}
