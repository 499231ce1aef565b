/*
 * Checks that onDraw copies the canvas's maximum bitmap width and height into the static
 * BitmapLimits fields, and does so only when the canvas reports hardware acceleration.
 */
package com.ObroFen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MaxTextureSizeLinearLayoutTest {
    @Test
    public void recordsTheLimitsFromAHardwareCanvasOnly() {
        MaxTextureSizeLinearLayout layout = new MaxTextureSizeLinearLayout(Robolectric.setupActivity(MainActivity.class), null);
        // The limits are static and shared across the app, so they are zeroed first to make any
        // write by onDraw visible.
        BitmapLimits.maxBitmapWidth = 0;
        BitmapLimits.maxBitmapHeight = 0;

        // A bitmap-backed canvas is not hardware accelerated, so the limits stay at zero while the
        // layout still reports willNotDraw.
        layout.onDraw(new Canvas(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
        assertEquals(0, BitmapLimits.maxBitmapWidth);
        assertTrue(layout.willNotDraw());

        // This anonymous Canvas claims acceleration with 4096 by 2048 limits, and both values must
        // land in BitmapLimits.
        layout.onDraw(new Canvas() {
            @Override public boolean isHardwareAccelerated() { return true; }
            @Override public int getMaximumBitmapWidth() { return 4096; }
            @Override public int getMaximumBitmapHeight() { return 2048; }
        });
        assertEquals(4096, BitmapLimits.maxBitmapWidth);
        assertEquals(2048, BitmapLimits.maxBitmapHeight);
    }
}
