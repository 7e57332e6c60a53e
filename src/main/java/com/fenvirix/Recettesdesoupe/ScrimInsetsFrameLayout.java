/*
 * A frame layout that paints the insetForeground drawable into the strips left by system-window
 * insets. fitSystemWindows records the insets and turns on drawing only when a drawable exists.
 * draw then paints the top, bottom, left and right strips over the children. The drawable's
 * callback is bound only while the view is attached, so its invalidations reach this view.
 */
package com.fenvirix.Recettesdesoupe;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A {@link FrameLayout} that draws a semi-transparent "scrim" behind
 * system insets.
 */
public class ScrimInsetsFrameLayout extends FrameLayout {

    private Drawable insetsDrawable;
    private Rect insets;
    private Rect scrimRect = new Rect();
    private OnInsetsCallback insetsCallback;
    
    public interface OnInsetsCallback {
    }

    public ScrimInsetsFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs, 0);
    }

    public ScrimInsetsFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs, defStyleAttr);
    }

    private void applyAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ScrimInsetsFrameLayout, defStyleAttr, 0);
        if (a != null) {
            insetsDrawable = a.getDrawable(R.styleable.ScrimInsetsFrameLayout_insetForeground);
            a.recycle();
            // Drawing starts off and is turned on in fitSystemWindows once insets arrive and a
            // drawable is present.
            setWillNotDraw(true);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // The children are drawn first, so the strips land on top of them.
        super.draw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (insets != null && insetsDrawable != null) {
            int sc = canvas.save();
            // Translating by the scroll offset keeps the strips on the view's visible edges when
            // its content is scrolled.
            canvas.translate(getScrollX(), getScrollY());

            // Top
            scrimRect.set(0, 0, width, insets.top);
            insetsDrawable.setBounds(scrimRect);
            insetsDrawable.draw(canvas);

            // Bottom
            scrimRect.set(0, height - insets.bottom, width, height);
            insetsDrawable.setBounds(scrimRect);
            insetsDrawable.draw(canvas);

            // Left
            scrimRect.set(0, insets.top, insets.left, height - insets.bottom);
            // The side strips span only the space between the top and bottom strips. For example,
            // a height of 800 with top 50 and bottom 100 gives a side strip from y 50 to y 700, so
            // the corners are not painted twice.
            insetsDrawable.setBounds(scrimRect);
            insetsDrawable.draw(canvas);

            // Right
            scrimRect.set(width - insets.right, insets.top, width, height - insets.bottom);
            insetsDrawable.setBounds(scrimRect);
            insetsDrawable.draw(canvas);

            canvas.restoreToCount(sc);
        }
    }

    @Override
    protected boolean fitSystemWindows(Rect insets) {
        // A copy is kept, so later changes to the caller's Rect do not move the strips.
        this.insets = new Rect(insets);
        setWillNotDraw(insetsDrawable == null);
        ViewCompat.postInvalidateOnAnimation(this);
        // Returning true reports that this view has consumed the insets.
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (insetsDrawable != null) {
            insetsDrawable.setCallback(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (insetsDrawable != null) {
            insetsDrawable.setCallback(null);
        }
    }

    public void setOnInsetsCallback(OnInsetsCallback callback) {
        insetsCallback = callback;
    }
}
