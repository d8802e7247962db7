/*
 * Stand-in for Umeng share (com.umeng.socialize.bean.SHARE_MEDIA), written for this project.
 */
package com.umeng.socialize.bean;

/**
 * Share targets the app offers.
 */
public enum SHARE_MEDIA {
    /** WeChat chat. */
    WEIXIN,
    /** WeChat moments. */
    WEIXIN_CIRCLE,
    QQ,
    /** Sina Weibo. */
    SINA
}
