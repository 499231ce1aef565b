/*
 * Captures the canvas's maximum bitmap size into BitmapLimits during this layout's first draw, for
 * other code to read.
 */
package com.ObroFen;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MaxTextureSizeLinearLayout extends LinearLayout {
    public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // A LinearLayout normally skips its own drawing; turning that off makes onDraw run.
        this.setWillNotDraw(false);
    }

    public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setWillNotDraw(false);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // Only hardware-accelerated canvases on API 14+ report these limits.
            if (canvas.isHardwareAccelerated()) {
                BitmapLimits.maxBitmapWidth = canvas.getMaximumBitmapWidth();
                BitmapLimits.maxBitmapHeight = canvas.getMaximumBitmapHeight();
            }
        }

        // Asks the framework to skip this view's drawing from now on, so the limits are read once.
        this.setWillNotDraw(true);
    }
}
