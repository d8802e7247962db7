/*
 * Turns the update server's JSON answer into the UpdateEntity that the update library works with,
 * filling in the version details only when an update is offered.
 */
package com.jalvavan.master.update;

import com.jalvavan.master.utils.CalculateUtils;
import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.proxy.impl.AbstractUpdateParser;

import org.json.JSONObject;

/**
 * 版本更新解析: reads the answer of Master/updateversion (asked with the installed version code).
 * status 200 means a newer version is offered, with version_name, content (the notes), url (the
 * package) and size; any other status means the installed version is the newest. An "isnew" of
 * 0, where the answer has one, also means no update.
 */
public class CustomUpdateParser extends AbstractUpdateParser {

    @Override
    public UpdateEntity parseJson(String json) throws Exception {
        JSONObject object = new JSONObject(json);
        // Without an isnew key the status alone decides; with one it must also be 1, so
        // {"status":200,"isnew":0} gives no update.
        boolean hasUpdate = object.optInt("status") == 200
                && (!object.has("isnew") || object.optInt("isnew") == 1);
        if (!hasUpdate) {
            return new UpdateEntity().setHasUpdate(false);
        }
        // optString returns an empty string for a missing key, so an absent field reaches the
        // entity as "" and never as null.
        return new UpdateEntity()
                .setHasUpdate(true)
                .setVersionName(object.optString("version_name"))
                .setUpdateContent(object.optString("content"))
                .setDownloadUrl(object.optString("url"))
                .setSize(CalculateUtils.string2Long(object.optString("size")));
    }
}
