package com.fenvirix.Recettesdesoupe;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Reads the same limits as MaxTextureSizeLinearLayout, then removes itself from its parent.
 */
public class MaxTextureSizeView extends View {

	public MaxTextureSizeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// onDraw is only needed once to read the maximum bitmap size
		setWillNotDraw(false);
	}

	public MaxTextureSizeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// onDraw is only needed once to read the maximum bitmap size
		setWillNotDraw(false);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			if (canvas.isHardwareAccelerated()) {
				TextureSize.maxWidth = canvas.getMaximumBitmapWidth();
				TextureSize.maxHeight = canvas.getMaximumBitmapHeight();
			}
		}
		// Must sit in a ViewGroup when drawn. After the first draw it detaches, so onDraw does not
		// run again.
		ViewGroup vg = (ViewGroup) this.getParent();
		vg.removeView(this);
		setWillNotDraw(true);
	}

}
