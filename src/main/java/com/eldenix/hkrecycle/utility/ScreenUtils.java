package com.eldenix.hkrecycle.utility;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

import com.eldenix.hkrecycle.R;

public class ScreenUtils {
    /**
     * The screen's width and height in density-independent pixels.
     */
    public static Point getScreenDimensionsInDIP(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point((int) (metrics.widthPixels / metrics.density), (int) (metrics.heightPixels / metrics.density));
    }

    /**
     * The screen width in density-independent pixels less one cell_gap on each side: the width
     * that list images are sized to.
     */
    public static int getContentWidthInDIP(Context context) {
        return getScreenDimensionsInDIP(context).x - (int) (context.getResources().getDimension(R.dimen.cell_gap) / context.getResources().getDisplayMetrics().density) * 2;
    }

    public static int convertDIPToPixels(Context context, int dip) {
        return Math.round(dip * context.getResources().getDisplayMetrics().density);
    }
}
