/*
 * Stand-in for XUpdate (com.xuexiang.xupdate.proxy.IUpdateProxy), written for this project.
 */
package com.xuexiang.xupdate.proxy;

import android.content.Context;

/**
 * The running update check, as handed to the prompter.
 */
public interface IUpdateProxy {

    /**
     * The Context given to XUpdate.newBuild.
     */
    Context getContext();
}
