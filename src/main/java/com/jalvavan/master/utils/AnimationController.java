/*
 * Plays a delayed fade-in on a view.
 */
package com.jalvavan.master.utils;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * 动画控制: simple view animations.
 */
public class AnimationController {

    /**
     * 淡入: makes view visible and fades it in from transparent over durationMillis, after
     * delayMillis.
     */
    public void fadeIn(View view, int durationMillis, int delayMillis) {
        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(durationMillis);
        animation.setStartOffset(delayMillis);
        // Fill-before keeps the transparent start frame during the delay, so the view, already
        // made visible, does not show at full opacity before fading in.
        animation.setFillBefore(true);
        view.setVisibility(View.VISIBLE);
        view.startAnimation(animation);
    }
}
