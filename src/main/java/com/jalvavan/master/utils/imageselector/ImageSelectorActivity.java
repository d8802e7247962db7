/*
 * Bridges the app's ImageConfig to the PictureSelector library. onCreate reads the config from the
 * Intent, and openGrid turns it into a PictureSelectionModel and starts the grid under this
 * screen's own request code. onActivityResult then turns the LocalMedia list the grid returns into
 * file paths for the caller. The config's ImageLoader reaches the grid through LoaderEngine. Any
 * grid outcome other than RESULT_OK ends this screen with RESULT_CANCELED.
 */
package com.jalvavan.master.utils.imageselector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.luck.picture.lib.basic.PictureSelectionModel;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.style.PictureSelectorStyle;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The screen ImageSelector.open starts for a result. It shows no view of its own: it opens the
 * picture grid of PictureSelector with the ImageConfig's settings (single or multiple choice,
 * camera item, colours, images already chosen), and hands the chosen file paths back as
 * ImageSelector.EXTRA_RESULT, or RESULT_CANCELED when the user backs out.
 */
public class ImageSelectorActivity extends Activity {

    /**
     * Package-private key under which ImageSelector.open stores the config.
     */
    static final String EXTRA_CONFIG = "image_config";

    /**
     * Request code between this screen and the grid, kept apart from the caller's code;
     * onActivityResult ignores every other code.
     */
    private static final int REQUEST_GRID = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Recreated while the grid is open: the grid's answer still comes to onActivityResult.
            return;
        }
        ImageConfig config = (ImageConfig) getIntent().getSerializableExtra(EXTRA_CONFIG);
        // A missing config, as from an Intent not built by ImageSelector.open, closes the screen
        // as cancelled without opening the grid.
        if (config == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        openGrid(config);
    }

    private void openGrid(ImageConfig config) {
        PictureSelectorStyle style = new PictureSelectorStyle();
        // Each colour is applied only when it is non-zero, so unset colours keep PictureSelector's
        // default style.
        if (config.getTitleBgColor() != 0) {
            style.getTitleBarStyle().setTitleBackgroundColor(config.getTitleBgColor());
        }
        if (config.getTitleTextColor() != 0) {
            style.getTitleBarStyle().setTitleTextColor(config.getTitleTextColor());
        }
        if (config.getSteepToolBarColor() != 0) {
            style.getSelectMainStyle().setStatusBarColor(config.getSteepToolBarColor());
        }
        if (config.getTitleSubmitTextColor() != 0) {
            style.getSelectMainStyle().setSelectTextColor(config.getTitleSubmitTextColor());
        }

        // Only images are listed, and GIFs are excluded.
        PictureSelectionModel model = PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setSelectorUIStyle(style)
                .setImageEngine(new LoaderEngine(config.getImageLoader()))
                .isDisplayCamera(config.isShowCamera())
                .isGif(false);
        if (config.isMutiSelect()) {
            // Math.max keeps the limit at least 1, so a max size of 0 or less allows one image.
            model.setSelectionMode(SelectModeConfig.MULTIPLE)
                    .setMaxSelectNum(Math.max(1, config.getMaxSize()))
                    .setSelectedData(selectedMedia(config.getPathList()));
        } else {
            // In single mode the config's pathList is not passed on, so no image starts as
            // selected.
            model.setSelectionMode(SelectModeConfig.SINGLE);
        }
        File cameraDir = cameraDir(config.getFilePath());
        if (cameraDir != null) {
            model.setOutputCameraDir(cameraDir.getAbsolutePath());
        }
        // The grid answers to this activity, which then answers the original caller.
        model.forResult(REQUEST_GRID);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode != REQUEST_GRID) {
            return;
        }
        if (resultCode != RESULT_OK) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        ArrayList<LocalMedia> result = PictureSelector.obtainSelectorList(intent);
        ArrayList<String> paths = new ArrayList<>();
        for (LocalMedia media : result) {
            // The real path is preferred, with the library's available path as the fallback;
            // entries with neither are skipped, so the list can be shorter than the selection.
            String path = !TextUtils.isEmpty(media.getRealPath()) ? media.getRealPath() : media.getAvailablePath();
            if (!TextUtils.isEmpty(path)) {
                paths.add(path);
            }
        }
        Intent data = new Intent();
        // RESULT_OK is sent even when the list is empty because no entry had a path.
        data.putStringArrayListExtra(ImageSelector.EXTRA_RESULT, paths);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * The images already chosen that still exist, as the grid's selection.
     */
    private List<LocalMedia> selectedMedia(List<String> paths) {
        List<LocalMedia> media = new ArrayList<>();
        if (paths == null) {
            return media;
        }
        for (String path : paths) {
            // Missing or deleted files are dropped, so the grid is only given selections that
            // still exist on disk.
            if (!TextUtils.isEmpty(path) && new File(path).isFile()) {
                media.add(LocalMedia.generateLocalMedia(this, path));
            }
        }
        return media;
    }

    /**
     * 拍照保存目录: filePath under the app's own storage folder (made when missing); null when it
     * cannot be made, so the grid's default is used.
     */
    private File cameraDir(String filePath) {
        // getExternalFilesDir returns null when shared storage is unavailable, so the internal
        // files folder is used instead.
        File base = getExternalFilesDir(null);
        if (base == null) {
            base = getFilesDir();
        }
        // Example: "/temp/picture" gives base/temp/picture; File(parent, child) joins them even
        // though the child starts with a slash.
        File dir = TextUtils.isEmpty(filePath) ? base : new File(base, filePath);
        // mkdirs() also creates missing parent folders; if the folder still does not exist, null
        // lets the library's default folder be used.
        return dir.isDirectory() || dir.mkdirs() ? dir : null;
    }

    /**
     * Lets the grid load its pictures through the config's ImageLoader.
     */
    private static class LoaderEngine implements ImageEngine {

        private final ImageLoader loader;

        LoaderEngine(ImageLoader loader) {
            this.loader = loader;
        }

        @Override
        public void loadImage(Context context, String url, ImageView imageView) {
            loader.displayImage(context, url, imageView);
        }

        @Override
        public void loadImage(Context context, ImageView imageView, String url, int maxWidth, int maxHeight) {
            // The size limits are ignored, so the loader alone decides how to scale the picture.
            loader.displayImage(context, url, imageView);
        }

        @Override
        public void loadAlbumCover(Context context, String url, ImageView imageView) {
            loader.displayImage(context, url, imageView);
        }

        @Override
        public void loadGridImage(Context context, String url, ImageView imageView) {
            loader.displayImage(context, url, imageView);
        }

        /**
         * Left empty, so the loader never receives a pause or resume signal.
         */
        @Override
        public void pauseRequests(Context context) {
        }

        @Override
        public void resumeRequests(Context context) {
        }
    }
}
