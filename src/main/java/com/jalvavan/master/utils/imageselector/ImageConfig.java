/*
 * Holds the picker's settings as final fields taken from a Builder. The Builder starts from
 * defaults: single choice, at most 9 images when multiple, no camera, the camera folder
 * /temp/picture, ImageSelector's request code and colours of 0. Each builder setter returns the
 * builder so calls can be chained, and build() hands it to the private constructor.
 * ImageSelectorActivity reads the getters, and any colour left at 0 keeps the grid's own colour.
 */
package com.jalvavan.master.utils.imageselector;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 图片选择配置, made with ImageConfig.Builder and handed to ImageSelector.open. It is
 * Serializable (the loader too), so it travels in the Intent of the selector screen.
 */
public class ImageConfig implements Serializable {

    private final ImageLoader imageLoader;
    private final int steepToolBarColor;
    private final int titleBgColor;
    private final int titleSubmitTextColor;
    private final int titleTextColor;
    private final boolean mutiSelect;
    private final int maxSize;
    /**
     * Holds the builder's list object itself, and the getter returns that same object, so changing
     * the returned list changes this config.
     */
    private final ArrayList<String> pathList;
    private final String filePath;
    private final boolean showCamera;
    private final int requestCode;

    /**
     * Takes every builder value at once; configs built later from the same builder do not affect
     * this one, except through a pathList object they share.
     */
    private ImageConfig(Builder builder) {
        imageLoader = builder.imageLoader;
        steepToolBarColor = builder.steepToolBarColor;
        titleBgColor = builder.titleBgColor;
        titleSubmitTextColor = builder.titleSubmitTextColor;
        titleTextColor = builder.titleTextColor;
        mutiSelect = builder.mutiSelect;
        maxSize = builder.maxSize;
        pathList = builder.pathList;
        filePath = builder.filePath;
        showCamera = builder.showCamera;
        requestCode = builder.requestCode;
    }

    /** 加载图片用的 loader */
    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    /** 状态栏颜色 */
    public int getSteepToolBarColor() {
        return steepToolBarColor;
    }

    /** 标题栏背景色 */
    public int getTitleBgColor() {
        return titleBgColor;
    }

    /** 确定按钮文字颜色 */
    public int getTitleSubmitTextColor() {
        return titleSubmitTextColor;
    }

    /** 标题文字颜色 */
    public int getTitleTextColor() {
        return titleTextColor;
    }

    /** 是否多选 */
    public boolean isMutiSelect() {
        return mutiSelect;
    }

    /** 多选时最多选几张 */
    public int getMaxSize() {
        return maxSize;
    }

    /** 已选图片路径, shown as selected when the selector opens */
    public ArrayList<String> getPathList() {
        return pathList;
    }

    /** 拍照保存目录, relative to the app's own storage folder */
    public String getFilePath() {
        return filePath;
    }

    /** 是否显示拍照 */
    public boolean isShowCamera() {
        return showCamera;
    }

    /** The request code the calling screen's onActivityResult gets the result with */
    public int getRequestCode() {
        return requestCode;
    }

    public static class Builder {

        /**
         * The loader is the only required value, so it is final and comes through the constructor;
         * this class does not check it for null.
         */
        private final ImageLoader imageLoader;
        private int steepToolBarColor;
        private int titleBgColor;
        private int titleSubmitTextColor;
        private int titleTextColor;
        private boolean mutiSelect;
        /**
         * Used only when mutiSelect() is called; ImageSelectorActivity raises any value below 1 to
         * 1.
         */
        private int maxSize = 9;
        private ArrayList<String> pathList = new ArrayList<>();
        /**
         * Resolved against the app's storage folder by ImageSelectorActivity.cameraDir; a null or
         * empty path means that folder itself.
         */
        private String filePath = "/temp/picture";
        private boolean showCamera;
        /**
         * Defaults to ImageSelector.IMAGE_REQUEST_CODE; set another code when one screen opens the
         * selector for several purposes.
         */
        private int requestCode = ImageSelector.IMAGE_REQUEST_CODE;

        public Builder(ImageLoader imageLoader) {
            this.imageLoader = imageLoader;
        }

        /**
         * 0 is the default and means "not set", so a colour whose int value is 0 cannot be applied
         * through this setter or the other colour setters.
         */
        public Builder steepToolBarColor(int color) {
            steepToolBarColor = color;
            return this;
        }

        public Builder titleBgColor(int color) {
            titleBgColor = color;
            return this;
        }

        public Builder titleSubmitTextColor(int color) {
            titleSubmitTextColor = color;
            return this;
        }

        public Builder titleTextColor(int color) {
            titleTextColor = color;
            return this;
        }

        /** 多选 (without it one image is picked) */
        public Builder mutiSelect() {
            // There is no setter back to single choice; a builder that never calls this picks one
            // image.
            mutiSelect = true;
            return this;
        }

        public Builder mutiSelectMaxSize(int maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        /** 已选图片路径; copied, so later changes to the list do not reach the selector */
        public Builder pathList(ArrayList<String> pathList) {
            // A null argument becomes an empty list, so getPathList never returns null.
            this.pathList = pathList == null ? new ArrayList<String>() : new ArrayList<>(pathList);
            return this;
        }

        public Builder filePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        /** 显示拍照 as the first item of the grid */
        public Builder showCamera() {
            showCamera = true;
            return this;
        }

        public Builder requestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public ImageConfig build() {
            return new ImageConfig(this);
        }
    }
}
