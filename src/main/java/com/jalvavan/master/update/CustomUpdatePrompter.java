/*
 * Adapts the update library's prompter interface by forwarding each prompt request, with its
 * update entity and proxy, to a private helper. The prompt entity is dropped, and the helper
 * passes only the stored context and the update entity to the library's display-info utility.
 */
package com.jalvavan.master.update;

import android.content.Context;

import androidx.annotation.NonNull;

import com.xuexiang.xupdate.entity.PromptEntity;
import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.proxy.IUpdatePrompter;
import com.xuexiang.xupdate.proxy.IUpdateProxy;
import com.xuexiang.xupdate.utils.UpdateUtils;

public class CustomUpdatePrompter implements IUpdatePrompter {

    /**
     * Context handed to the update library when building display text; set once in the
     * constructor.
     */
    private Context mContext;

    public CustomUpdatePrompter(Context context) {
        mContext = context;
    }

    @Override
    public void showPrompt(@NonNull UpdateEntity updateEntity, @NonNull IUpdateProxy updateProxy, @NonNull PromptEntity promptEntity) {
        showUpdatePrompt(updateEntity, updateProxy);
    }

    /**
     * 显示更新提示
     *
     * @param updateEntity
     * @param updateProxy
     */
    private void showUpdatePrompt(@NonNull UpdateEntity updateEntity, @NonNull IUpdateProxy updateProxy) {
        UpdateUtils.getDisplayUpdateInfo(mContext, updateEntity);
    }

}
