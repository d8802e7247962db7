/*
 * Stand-in for XUpdate's default prompter (com.xuexiang.xupdate.proxy.impl.DefaultUpdatePrompter),
 * written for this project.
 */
package com.xuexiang.xupdate.proxy.impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.xuexiang.xupdate.entity.PromptEntity;
import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.proxy.IUpdatePrompter;
import com.xuexiang.xupdate.proxy.IUpdateProxy;
import com.xuexiang.xupdate.utils.UpdateUtils;

/**
 * Used when no prompter was set: a plain dialog with the update text; "更新" opens the download
 * url in the browser. A forced update cannot be dismissed and has no "取消".
 */
public class DefaultUpdatePrompter implements IUpdatePrompter {

    @Override
    public void showPrompt(final UpdateEntity updateEntity, IUpdateProxy updateProxy, PromptEntity promptEntity) {
        final Context context = updateProxy.getContext();
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            Log.i("XUpdate", "newer version " + updateEntity.getVersionName() + ", no screen to show it on");
            return;
        }
        String title = TextUtils.isEmpty(updateEntity.getVersionName())
                ? "发现新版本" : "是否升级到" + updateEntity.getVersionName() + "版本？";
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(UpdateUtils.getDisplayUpdateInfo(context, updateEntity))
                .setCancelable(!updateEntity.isForce())
                .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (TextUtils.isEmpty(updateEntity.getDownloadUrl())) {
                            return;
                        }
                        try {
                            // This stub only hands the download url to whatever app handles it,
                            // such as a browser, while XUpdate's own prompter downloads the
                            // package itself and then installs it.
                            context.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(updateEntity.getDownloadUrl())));
                        } catch (ActivityNotFoundException e) {
                            Log.e("XUpdate", "no app opens " + updateEntity.getDownloadUrl(), e);
                        }
                    }
                });
        if (!updateEntity.isForce()) {
            builder.setNegativeButton("取消", null);
        }
        builder.show();
    }
}
