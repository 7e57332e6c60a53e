/*
 * Exercises the app's custom views directly. It checks that NestedScrollWebView passes drags to a
 * ScrollView parent, that ScrimInsetsFrameLayout paints over system-window insets, and that the
 * MaxTextureSize views record canvas limits into TextureSize. Each test builds the view by hand,
 * gives it fixed pixel sizes and intercepts drawing or the WebView engine, so every number in the
 * assertions follows from those sizes.
 */
package com.fenvirix.Recettesdesoupe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebViewProvider;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

    final Context context = RuntimeEnvironment.getApplication();

    static MotionEvent touch(int action, int y) {
        long now = SystemClock.uptimeMillis();
        // x stays at 10 and meta state at 0; only y varies, because every drag here is vertical.
        return MotionEvent.obtain(now, now, action, 10, y, 0);
    }

    @Test
    public void webViewScrollsNestedInsideScrollingParent() {
        List<Integer> parentTook = new ArrayList<>();
        ScrollView parent = new ScrollView(context) {
            @Override
            public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
                // Records the consumed share that the web view reports with each nested scroll.
                parentTook.add(dyConsumed);
                super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
            }
        };
        NestedScrollWebView webView = new NestedScrollWebView(context);
        // The web view's engine records whether the pool hands out the event it is reading.
        List<Boolean> pooledOnArrival = new ArrayList<>();
        // This fake engine answers every boolean call with true and every other call with null, so
        // the web view acts as if each touch was handled.
        Object delegate = Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {WebViewProvider.ViewDelegate.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onTouchEvent")) {
                        // A match would mean the view recycled the event before the engine read
                        // it.
                        pooledOnArrival.add(MotionEvent.obtain((MotionEvent) args[0]) == args[0]);
                    }
                    return method.getReturnType() == boolean.class ? true : null;
                });
        // mProvider is the WebView's engine field. Every provider call returns the fake delegate,
        // so touch handling reaches it.
        ReflectionHelpers.setField(webView, "mProvider", Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {WebViewProvider.class}, (proxy, method, args) -> delegate));
        // Robolectric's web view takes no size, so a tall sibling gives the parent room to scroll.
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(webView);
        content.addView(new View(context), new LinearLayout.LayoutParams(300, 2000));
        parent.addView(content);
        // The parent is 300 by 500 and its content is at least 2000 tall, so it can scroll by 1500
        // or more.
        parent.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 300, 500);
        // Starting 300 px down gives a downward drag room to scroll the parent back.
        parent.scrollTo(0, 300);

        webView.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 100));
        // ACTION_DOWN starts a vertical nested scroll and finds the ScrollView as its parent.
        assertTrue(webView.hasNestedScrollingParent());
        // The finger moves down 60 px: the web view is at its top, so the parent scrolls back.
        webView.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 160));
        // 300 minus 60 gives 240: the parent consumed all 60 px.
        assertEquals(240, parent.getScrollY());
        // The web view took none of the move.
        assertEquals(Arrays.asList(0), parentTook);
        // Two events, the down and the move, reached the engine, and neither had been recycled.
        assertEquals(Arrays.asList(false, false), pooledOnArrival);
        webView.onTouchEvent(touch(MotionEvent.ACTION_UP, 160));
        // ACTION_UP ends nested scrolling.
        assertFalse(webView.hasNestedScrollingParent());
    }

    @Test
    public void scrimIsDrawnOverTheInsetsOnlyWithADrawable() {
        List<Rect> drawn = new ArrayList<>();
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawRect(Rect rect, Paint paint) {
                drawn.add(new Rect(rect));
            }
        };
        ScrimInsetsFrameLayout scrim = new ScrimInsetsFrameLayout(context,
                Robolectric.buildAttributeSet().addAttribute(R.attr.insetForeground, "#80000000").build());
        scrim.layout(0, 0, 100, 200);
        scrim.draw(canvas);
        // With no insets yet, nothing is drawn.
        assertTrue(drawn.isEmpty());
        // Insets of left 10, top 20, right 30 and bottom 40 on a 100 by 200 view.
        scrim.fitSystemWindows(new Rect(10, 20, 30, 40));
        assertFalse(scrim.willNotDraw());
        scrim.draw(canvas);
        // The top strip runs full width down to y 20, and the bottom strip starts at 200 minus 40,
        // which is 160. The left strip spans x 0 to 10 and the right strip spans 100 minus 30,
        // which is 70, to 100, both between y 20 and 160, in that order.
        assertEquals(Arrays.asList(new Rect(0, 0, 100, 20), new Rect(0, 160, 100, 200),
                new Rect(0, 20, 10, 160), new Rect(70, 20, 100, 160)), drawn);

        ScrimInsetsFrameLayout plain = new ScrimInsetsFrameLayout(context, Robolectric.buildAttributeSet().build());
        plain.layout(0, 0, 100, 200);
        plain.fitSystemWindows(new Rect(10, 20, 30, 40));
        // Without a foreground drawable, the insets leave the view marked willNotDraw, and drawing
        // adds no rectangles.
        assertTrue(plain.willNotDraw());
        plain.draw(canvas);
        assertEquals(4, drawn.size());
    }

    @Test
    public void textureSizeIsRecordedOnFirstAcceleratedDraw() {
        Canvas gpu = new Canvas() {
            @Override
            public boolean isHardwareAccelerated() {
                return true;
            }

            @Override
            public int getMaximumBitmapWidth() {
                return 4096;
            }

            @Override
            public int getMaximumBitmapHeight() {
                return 2048;
            }
        };
        MaxTextureSizeLinearLayout layout = new MaxTextureSizeLinearLayout(context, null);
        // A known value, so a draw that records nothing can be told apart.
        TextureSize.maxWidth = 1;
        // A plain Canvas is not hardware accelerated, so nothing is recorded.
        layout.onDraw(new Canvas());
        assertEquals(1, TextureSize.maxWidth);
        assertTrue(layout.willNotDraw());
        // The accelerated draw copies getMaximumBitmapWidth into TextureSize.maxWidth.
        layout.onDraw(gpu);
        assertEquals(4096, TextureSize.maxWidth);

        MaxTextureSizeView view = new MaxTextureSizeView(context, null);
        layout.addView(view);
        // The reset makes sure the 2048 below can only come from this view's draw.
        TextureSize.maxHeight = 0;
        // The view records the height, then detaches from its parent and stops drawing.
        view.onDraw(gpu);
        assertEquals(2048, TextureSize.maxHeight);
        assertNull(view.getParent());
        assertTrue(view.willNotDraw());
    }
}
