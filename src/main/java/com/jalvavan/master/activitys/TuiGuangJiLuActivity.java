/*
 * Fills RecordListActivity's hooks for the promotion list: its texts, the paged request, the Gson
 * list type and PromoteUserAdapter.
 */
package com.jalvavan.master.activitys;

import com.google.gson.reflect.TypeToken;
import com.jalvavan.master.adapters.PromoteUserAdapter;
import com.jalvavan.master.base.BaseRecycleAdapter;
import com.jalvavan.master.bean.PromoteUser;
import com.jalvavan.master.http.HttpRequest;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 推广记录：分页列出本人推广的人（getlist_promotion_recording，不带姓名和时间筛选）。
 */
public class TuiGuangJiLuActivity extends RecordListActivity<PromoteUser> {

    @Override
    protected String title() {
        return "推广记录";
    }

    @Override
    protected String emptyText() {
        return "暂无推广记录";
    }

    @Override
    protected long request(int page) {
        // The page index from RecordListActivity, starting at 0, is sent as a string; the returned
        // flag is what the reply is matched on.
        return HttpRequest.getlist_promotion_recording(mActivity, null, null, String.valueOf(page));
    }

    @Override
    protected Type listType() {
        // The anonymous TypeToken subclass keeps List<PromoteUser> at run time, so the reply's
        // data parses into PromoteUser items.
        return new TypeToken<List<PromoteUser>>() {
        }.getType();
    }

    @Override
    protected BaseRecycleAdapter<PromoteUser> adapter(List<PromoteUser> records) {
        return new PromoteUserAdapter(records);
    }
}
