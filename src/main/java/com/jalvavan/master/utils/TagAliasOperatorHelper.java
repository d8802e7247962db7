/*
 * Turns a TagAliasBean into a JPush alias call. handleAction checks that the bean is an alias
 * action, then calls setAlias or deleteAlias with the sequence number the caller passes. A lazily
 * created singleton is the only instance. It keeps no state of its own; the request counter is the
 * public static field that callers advance.
 */
package com.jalvavan.master.utils;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送别名操作: sets or deletes this device's push alias. Callers bump the shared sequence
 * before each request so that every request has its own number.
 */
public class TagAliasOperatorHelper {

    /** 设置别名 */
    private static final int ACTION_SET = 2;
    /** 删除别名 */
    private static final int ACTION_DELETE = 3;

    /** 请求序号, shared by all alias requests */
    public static int sequence = 1;

    private static TagAliasOperatorHelper instance;

    private TagAliasOperatorHelper() {
    }

    /**
     * synchronized, so two threads calling at once cannot both see null and each create an
     * instance.
     */
    public static synchronized TagAliasOperatorHelper getInstance() {
        if (instance == null) {
            instance = new TagAliasOperatorHelper();
        }
        return instance;
    }

    /**
     * 一次别名操作的参数
     */
    public static class TagAliasBean {
        /** 2 设置别名, 3 删除别名 */
        public int action;
        public String alias;
        /** true for an alias operation (the only kind this helper handles) */
        public boolean isAliasAction;
    }

    /**
     * 处理别名操作: ACTION_SET binds bean.alias to this device, ACTION_DELETE removes the alias.
     * Anything else (or a bean that is not an alias action) is only logged.
     */
    public void handleAction(Context context, int sequence, TagAliasBean bean) {
        // A null bean returns here, before bean.action is ever read.
        if (bean == null || !bean.isAliasAction) {
            LogUtils.e("TagAliasOperatorHelper: 不支持的操作 #" + sequence);
            return;
        }
        switch (bean.action) {
            case ACTION_SET:
                JPushInterface.setAlias(context, sequence, bean.alias);
                break;
            case ACTION_DELETE:
                // Deleting needs no alias, so bean.alias is ignored for this action.
                JPushInterface.deleteAlias(context, sequence);
                break;
            default:
                LogUtils.e("TagAliasOperatorHelper: 不支持的别名操作 " + bean.action + " #" + sequence);
                break;
        }
    }
}
