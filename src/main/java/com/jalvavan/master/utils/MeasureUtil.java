/*
 * Converts dp to pixels from the system display density, and reads the screen's pixel size from a
 * Context's resources.
 */
package com.jalvavan.master.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * 尺寸工具类: dp to pixels and the screen size in pixels.
 */
public class MeasureUtil {

    private MeasureUtil() {
    }

    /**
     * dp 转 px, with the density of the device's display, rounded to the nearest pixel.
     */
    public static int dip2px(int dp) {
        // Uses Resources.getSystem(), so no Context is needed; the density is the device's, not
        // any per-Context override.
        float density = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 is 27.5
        // + 0.5 = 28 px.
        return (int) (dp * density + 0.5f);
    }

    /**
     * 屏幕宽度（像素）
     */
    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    /**
     * 屏幕高度（像素）
     */
    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
