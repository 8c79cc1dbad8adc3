package com.eldenix.hkrecycle.utility;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

public class ScreenUtils {
    /**
     * The screen's width and height in density-independent pixels.
     */
    public static Point getScreenDimensionsInDIP(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point((int) (metrics.widthPixels / metrics.density), (int) (metrics.heightPixels / metrics.density));
    }

    public static int convertDIPToPixels(Context context, int dip) {
        return Math.round(dip * context.getResources().getDisplayMetrics().density);
    }
}
