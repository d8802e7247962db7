/*
 * Static entry point that puts an ImageConfig into an Intent and starts ImageSelectorActivity for
 * a result.
 */
package com.jalvavan.master.utils.imageselector;

import android.app.Activity;
import android.content.Intent;

/**
 * 图片选择器: opens the picture grid (ImageSelectorActivity) for the calling screen. The screen's
 * onActivityResult then gets the config's request code, RESULT_OK and the chosen file paths as
 * the String list extra EXTRA_RESULT ("select_result").
 */
public class ImageSelector {

    /** Request code when the config sets none */
    public static final int IMAGE_REQUEST_CODE = 1002;
    /** 结果 extra: ArrayList&lt;String&gt; of the chosen images' file paths */
    public static final String EXTRA_RESULT = "select_result";

    private ImageSelector() {
    }

    public static void open(Activity activity, ImageConfig config) {
        Intent intent = new Intent(activity, ImageSelectorActivity.class);
        intent.putExtra(ImageSelectorActivity.EXTRA_CONFIG, config);
        // The caller's onActivityResult must check for this same code; config must not be null,
        // because getRequestCode is called on it.
        activity.startActivityForResult(intent, config.getRequestCode());
    }
}
