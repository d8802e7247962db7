/*
 * Runs one repeating callback on the main thread with a Handler. The current Runnable lives in the
 * static sTask, and interval cancels any earlier one before posting a new one. Each tick re-posts
 * itself only while it is still sTask, so cancel or a newer interval ends the old chain.
 */
package com.jalvavan.master.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * 定时器: one repeating timer on the main thread. interval starts it (replacing a running one);
 * cancel stops it.
 */
public class RxTimerUtil {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static Runnable sTask;

    private RxTimerUtil() {
    }

    public interface IRxNext {
        /**
         * @param number 0 for the first tick, then 1, 2, ...
         */
        void doNext(long number);
    }

    /**
     * 每隔 milliseconds 毫秒 calls next.doNext on the main thread, the first time one period from
     * now, until cancel.
     */
    public static void interval(final long milliseconds, final IRxNext next) {
        cancel();
        sTask = new Runnable() {
            // Tick counter for each interval call, starting at 0.
            private long count;

            @Override
            public void run() {
                if (sTask != this) {
                    return;
                }
                // Re-posted before doNext runs, so the period does not grow by doNext's own run
                // time, and a cancel() inside doNext removes this new post.
                HANDLER.postDelayed(this, milliseconds);
                if (next != null) {
                    next.doNext(count++);
                }
            }
        };
        HANDLER.postDelayed(sTask, milliseconds);
    }

    /**
     * 取消定时器
     */
    public static void cancel() {
        if (sTask != null) {
            HANDLER.removeCallbacks(sTask);
            sTask = null;
        }
    }
}
