/*
 * Stand-in for XUpdate (com.xuexiang.xupdate.utils.DrawableUtils), written for this project.
 */
package com.xuexiang.xupdate.utils;

import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Rounded solid backgrounds made in code.
 */
public final class DrawableUtils {

    private DrawableUtils() {
    }

    /**
     * A rounded background in pressedColor while pressed, normalColor otherwise.
     */
    public static StateListDrawable getDrawable(int cornerRadius, int pressedColor, int normalColor) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, getSolidRectDrawable(cornerRadius, pressedColor));
        drawable.addState(new int[]{}, getSolidRectDrawable(cornerRadius, normalColor));
        return drawable;
    }

    /**
     * A rectangle filled with solidColor, corners rounded by cornerRadius pixels.
     */
    public static GradientDrawable getSolidRectDrawable(int cornerRadius, int solidColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(cornerRadius);
        drawable.setColor(solidColor);
        return drawable;
    }
}
