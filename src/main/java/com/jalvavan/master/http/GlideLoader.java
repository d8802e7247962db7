/*
 * Implements the image selector's ImageLoader with Glide, so selector thumbnails load through
 * Glide, bound to the lifecycle of the given context.
 */
package com.jalvavan.master.http;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jalvavan.master.R;
import com.jalvavan.master.utils.imageselector.ImageLoader;

/**
 * 图片加载 with Glide: network addresses and local file paths, centre-cropped into the view.
 */
public class GlideLoader implements ImageLoader {

    /**
     * Shows fail_image while loading and when the picture cannot be loaded.
     */
    @Override
    public void displayImage(Context context, String path, ImageView imageView) {
        displayImage(context, path, imageView, R.drawable.fail_image);
    }

    @Override
    public void displayImage(Context context, String path, ImageView imageView, int errorPicResources) {
        // The placeholder is always fail_image; errorPicResources changes only the picture shown
        // when loading fails.
        Glide.with(context)
                .load(path)
                .placeholder(R.drawable.fail_image)
                .error(errorPicResources)
                .centerCrop()
                .into(imageView);
    }
}
