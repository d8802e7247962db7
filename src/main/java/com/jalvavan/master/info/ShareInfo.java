/*
 * Share content with default title and content. The three-argument constructor overwrites a
 * default only with a non-empty value, so passing null or "" keeps it. shareImg is not set by
 * either constructor.
 */
package com.jalvavan.master.info;

import android.text.TextUtils;

import java.io.Serializable;

public class ShareInfo implements Serializable{
    public String title = "一号师傅师傅端";
    public String content = "  \n";
    public String target_url = "";
    public String shareImg = "";
    public ShareInfo() {
    }

    /**
     * 传值不为空才覆盖默认值
     * @param content
     * @param target_url
     * @param title
     */
    public ShareInfo( String title,  String content, String target_url) {
        if(!TextUtils.isEmpty(title)){
            this.title = title;
        }
        if(!TextUtils.isEmpty(content)){
            this.content = content;
        }
        if(!TextUtils.isEmpty(target_url)){
            this.target_url = target_url;
        }
    }
}
