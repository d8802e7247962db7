/*
 * Offers a bottom sheet with album, camera and cancel rows, and turns a choice into either an
 * image pick through PictureSelector or a plain index callback. When a result listener is set, the
 * album and camera rows each check their permission first. If it is missing they show an
 * explanation dialog whose positive button asks for it, and a full grant calls the same open
 * method again. Picked or captured images go through Luban compression before PictureSelector
 * hands the LocalMedia results to the listener. Without a result listener, onItemCheckListener
 * gets 0 for the album and 1 for the camera instead.
 */
package com.jalvavan.master.views;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.jalvavan.master.R;
import com.jalvavan.master.base.BaseDialog;
import com.jalvavan.master.utils.AppValidationMgr;
import com.jalvavan.master.utils.MeasureUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnNewCompressListener;

/**
 * Shown at the bottom with the action sheet style and full screen width; init wires the three rows
 * of dialog_picture_selector to onClick and binds the title view.
 */
public class PictureSelectorDialog extends BaseDialog implements View.OnClickListener {

    /**
     * When set, the album and camera rows launch PictureSelector and deliver results here; when
     * null, those rows fall back to onItemCheckListener.
     */
    private OnResultCallbackListener<LocalMedia> onResultCallbackListener;
    private Activity mActivity;
    private TextView mTextTitle;

    public PictureSelectorDialog(Context context) {
        super(context, R.style.ActionSheetDialogStyle);
        // The cast means the dialog must be built with an Activity; any other Context throws
        // ClassCastException here. The Activity is what PictureSelector, XXPermissions and the
        // permission AlertDialog are given.
        this.mActivity = (Activity) context;
    }

    /**
     * mTextTitle is bound in init, so this must run after init; when AppValidationMgr.isEmpty
     * reports desc as empty, the title keeps the text from the layout.
     */
    public void setDesc(String desc){
        if (!AppValidationMgr.isEmpty(desc)){
            mTextTitle.setText(desc);
        }
    }

    @Override
    public int getDialogWidth() {
        // Full screen width, so together with Gravity.BOTTOM the sheet spans the bottom edge.
        return MeasureUtil.getScreenWidth(mActivity);
    }

    @Override
    protected void init() {
        // The lookups below search BaseDialog's view, so they come after super.init.
        super.init();
        view.findViewById(R.id.tv_dialog_pricture).setOnClickListener(this);
        view.findViewById(R.id.tv_dialog_photo).setOnClickListener(this);
        view.findViewById(R.id.tv_dialog_cancel).setOnClickListener(this);
        mTextTitle = view.findViewById(R.id.tv_picture_title);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_picture_selector;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_dialog_cancel:
                if (isShowing()) {
                    dismiss();
                }
                break;
            case R.id.tv_dialog_photo:
                // The result listener takes priority: with it set, this row starts the camera
                // flow, otherwise onItemCheckListener gets 1 as the camera index; with neither
                // set, the row only closes the sheet.
                if (onResultCallbackListener != null) {
                    openCamera();
                } else if (onItemCheckListener != null){
                    onItemCheckListener.onItemCheck(1);
                }



                // The sheet closes on every choice, after the camera or the permission dialog has
                // been started or the index reported.
                if (isShowing()) {
                    dismiss();
                }
                break;
            case R.id.tv_dialog_pricture:
                // Same priority as the camera row, with 0 as the album index.
                if (onResultCallbackListener != null){
                    openAlbum();
                }else if (onItemCheckListener != null){
                    onItemCheckListener.onItemCheck(0);
                }

                if (isShowing()) {
                    dismiss();
                }
                break;
            default:
        }
    }

    /**
     * Public, so callers can open the album without the sheet; it is also called again from the
     * storage grant callback, where the isGranted check then passes and the gallery opens.
     */
    public void openAlbum() {
        if (XXPermissions.isGranted(mActivity, Permission.Group.STORAGE)){
            selectorPicture();
        }else {
            showPicturePermissions();
        }
    }

    /**
     * Same check-then-explain flow as openAlbum, but for the single CAMERA permission.
     */
    private void openCamera() {
        if (XXPermissions.isGranted(mActivity, Permission.CAMERA)) {
            selectorCamera();
        }else {
            showCameraPermissions();
        }
    }

    private void selectorPicture() {
        // The guard repeats onClick's check because openAlbum is public and can reach this without
        // a result listener set.
        if (onResultCallbackListener == null) return;
        // Opens the system gallery limited to images, with the original-image option on; the
        // selected Uris are passed to imageCompress before forSystemResult delivers the list to
        // the listener.
        PictureSelector.create(mActivity)
                .openSystemGallery(SelectMimeType.ofImage())
                .isOriginalControl(true)
                .setCompressEngine(new CompressFileEngine() {
                    @Override
                    public void onStartCompress(Context context, ArrayList<Uri> source, OnKeyValueResultCallbackListener call) {
                        // imageCompress answers through call once per source Uri, keyed by that
                        // source.
                        imageCompress(source, call);
                    }
                })
                .forSystemResult(onResultCallbackListener);
    }

    private void selectorCamera() {
        // Also reached from the camera grant callback, so the listener is checked again here.
        if (onResultCallbackListener == null) return;
        // Image capture goes through the same compression engine as the gallery, then forResult
        // delivers the captured LocalMedia to the listener.
        PictureSelector.create(mActivity)
                .openCamera(SelectMimeType.ofImage())
                .setCompressEngine(new CompressFileEngine() {

                    @Override
                    public void onStartCompress(Context context, ArrayList<Uri> source, OnKeyValueResultCallbackListener call) {
                        imageCompress(source, call);
                    }
                })
                .forResult(onResultCallbackListener);
    }


    /**
     * 设置选择图片后的接口回调
     */
    public void setOnResultCallbackListener(OnResultCallbackListener<LocalMedia> onResultCallbackListener) {
        this.onResultCallbackListener = onResultCallbackListener;
    }



    private void imageCompress(ArrayList<Uri> source, OnKeyValueResultCallbackListener callback) {
        // Luban compresses each source separately and reports per file, so callback is answered
        // once for each Uri. ignoreBy(100) tells Luban to pass files of 100 KB or less through
        // without compressing them. The context used here is the one inherited from BaseDialog,
        // not mActivity.
        Luban.with(context)
                .load(source)
                .ignoreBy(100)
                .setCompressListener(new OnNewCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(String source, File compressFile) {
                        // 压缩成功后调用，返回压缩后的图片文件
                        if (callback != null) {
                            // Pairs the source key with the compressed file's absolute path.
                            callback.onCallback(source, compressFile.getAbsolutePath());
                        }
                    }

                    @Override
                    public void onError(String source, Throwable e) {
                        // 当压缩过程出现问题时调用
                        if (callback != null) {
                            // A failed source still gets an answer, with null as its path.
                            callback.onCallback(source, null);
                        }
                    }
                }).launch();
    }

    private void showPicturePermissions() {

        // Explains the need for storage access first; the system request is only made from the
        // positive button.
        new AlertDialog(mActivity).builder()
                .setTitle("权限申请")
                .setMsg("需要读取存储权限来访问您的图库，我们将严格保护您的隐私安全。\n" +
                        "请授权权限以继续。", 3)
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unqualified dismiss inside the anonymous listener resolves to this
                        // sheet's own dismiss, not the explanation dialog's.
                        dismiss();
                    }
                })
                .setPositiveButton("授权开启", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        XXPermissions.with(mActivity)
                                // 申请多个权限
                                .permission(Permission.Group.STORAGE)
                                .request(new OnPermissionCallback() {

                                    @Override
                                    public void onGranted(@NonNull List<String> permissions, boolean all) {
                                        // all is false when only some of the storage group was
                                        // granted; that case stops silently, and only a full grant
                                        // calls openAlbum again, which re-checks and opens the
                                        // gallery.
                                        if (!all) {
                                            return;
                                        }
                                        openAlbum();
                                    }

                                    @Override
                                    public void onDenied(@NonNull List<String> permissions, boolean never) {
                                        // never is true for a permanent denial, in which case the
                                        // app's permission settings page is opened instead of a
                                        // toast.
                                        if (never) {
                                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                            XXPermissions.startPermissionActivity(mActivity, permissions);
                                        } else {
                                            // toast comes from BaseDialog.
                                            toast("获取权限失败");
                                        }
                                    }
                                });
                    }
                })
                .show();
    }

    private void showCameraPermissions() {
        // Camera version of the storage explanation; its negative button likewise calls this
        // sheet's dismiss.
        new AlertDialog(mActivity).builder()
                .setTitle("权限申请")
                .setMsg("请求使用您的相机权限，以便您可以拍摄照片并保存到您的设备上。这将使您能够：\n\n" +
                        ".拍摄个人照片或文档图片。\n" +
                        ".保存照片以供日后使用或分享。\n\n" +
                        "请授权权限以继续。", 3)
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                })
                .setPositiveButton("授权开启", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        XXPermissions.with(mActivity)
                                .permission(Permission.CAMERA)
                                .request(new OnPermissionCallback() {

                                    @Override
                                    public void onGranted(@NonNull List<String> permissions, boolean all) {
                                        // A partial grant ends here silently; a full grant calls
                                        // openCamera again, which re-checks and opens the camera.
                                        if (!all) {
                                            return;
                                        }
                                        openCamera();
                                    }

                                    @Override
                                    public void onDenied(@NonNull List<String> permissions, boolean never) {
                                        // Permanent denial opens the settings page, and any other
                                        // denial shows the failure toast.
                                        if (never) {
                                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                            XXPermissions.startPermissionActivity(mActivity, permissions);
                                        } else {
                                            toast("获取权限失败");
                                        }
                                    }
                                });
                    }
                })
                .show();
    }
}
