package com.fenvirix.Recettesdesoupe;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Copies the canvas's maximum bitmap size into TextureSize on its first draw, then turns drawing
 * back off.
 */
public class MaxTextureSizeLinearLayout extends LinearLayout {

	public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// onDraw is only needed once to read the maximum bitmap size
		setWillNotDraw(false);
	}

	public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		// onDraw is only needed once to read the maximum bitmap size
		setWillNotDraw(false);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			// Only hardware-accelerated canvases are read here. Otherwise TextureSize keeps its
			// current values.
			if (canvas.isHardwareAccelerated()) {
				TextureSize.maxWidth = canvas.getMaximumBitmapWidth();
				TextureSize.maxHeight = canvas.getMaximumBitmapHeight();
			}
		}
		setWillNotDraw(true);
	}

}
