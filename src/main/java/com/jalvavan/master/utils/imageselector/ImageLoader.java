package com.jalvavan.master.utils.imageselector;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import java.io.Serializable;

/**
 * This extends Serializable, so implementations can be passed in an Intent or Bundle.
 */
public interface ImageLoader extends Serializable {

    /**
     * Loads path into imageView. Without an error drawable, a failed load may leave the view
     * blank.
     */
    void displayImage(Context context, String path, ImageView imageView);
    /**
     * @param context           调用方的上下文
     * @param path              加载单张网络图片的地址
     * @param imageView         加载图片的imageview
     * @param errorPicResources 错误图片,防止加载不到图片后此imageview为空白的情况
     */
    void displayImage(Context context, String path, ImageView imageView, @DrawableRes int errorPicResources);

}
