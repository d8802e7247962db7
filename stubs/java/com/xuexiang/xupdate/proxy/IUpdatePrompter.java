/*
 * Stand-in for XUpdate (com.xuexiang.xupdate.proxy.IUpdatePrompter), written for this project.
 */
package com.xuexiang.xupdate.proxy;

import com.xuexiang.xupdate.entity.PromptEntity;
import com.xuexiang.xupdate.entity.UpdateEntity;

/**
 * Tells the user about a newer version; called on the main thread.
 */
public interface IUpdatePrompter {

    void showPrompt(UpdateEntity updateEntity, IUpdateProxy updateProxy, PromptEntity promptEntity);
}
