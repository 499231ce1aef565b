package com.ObroFen;

/**
 * The largest bitmap a hardware canvas can draw, as MaxTextureSizeLinearLayout read it; 0 until read.
 */
public final class BitmapLimits {
    public static int maxBitmapWidth;
    public static int maxBitmapHeight;

    private BitmapLimits() {
    }
}
