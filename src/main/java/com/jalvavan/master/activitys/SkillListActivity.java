/*
 * Lists the master's skill licences, fetched with the token params on every onResume, so the first
 * load happens there and again each time the master comes back. The reply's data.certificates
 * array is parsed with Gson into SkillInfo items that replace the shown list. The state view then
 * switches to content, empty or error. A tap on an enabled row opens SkillLicenceActivity with the
 * item, plus the upload hint flag when its status lets it be submitted; the empty and error views
 * reload the list the same way.
 */
package com.jalvavan.master.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.jalvavan.master.R;
import com.jalvavan.master.adapters.SkillListAdapter;
import com.jalvavan.master.base.BaseUI;
import com.jalvavan.master.http.HttpParamsUtils;
import com.jalvavan.master.info.SkillInfo;
import com.jalvavan.master.utils.GsonUtils;
import com.jalvavan.master.utils.LogUtils;
import com.jalvavan.master.views.MultiStateView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 技能标签：师傅的技能证照列表，点击一项到证照上传页面
 */
public class SkillListActivity extends BaseUI {

    private MultiStateView mStateView;
    private ListView mListView;
    private SkillListAdapter mAdapter;
    /**
     * Shared with the adapter, which draws this same list; it is refilled in place and never
     * replaced.
     */
    private List<SkillInfo> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skill_list);
        initTitle("技能标签");

        mStateView = (MultiStateView) findViewById(R.id.state_view);
        // The loading view stays up until the first reply, which onResume asks for.
        mStateView.setViewState(MultiStateView.ViewState.LOADING);
        mListView = (ListView) findViewById(R.id.lv_skill_list);

        initEvents();
    }

    /**
     * Reloaded on every return, so a licence submitted on SkillLicenceActivity shows its new status.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    @Override
    protected void initEvents() {
        // The adapter is set up before any data exists: onCreate, where this runs, always comes
        // before the onResume that loads.
        mAdapter = new SkillListAdapter(this, mList);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The ListView position indexes mList directly, since no header rows are added to
                // the list here.
                SkillInfo item = mList.get(position);
                // Rows drawn grey by the adapter (click_status not 1) do not open.
                if (!item.isEnabled()) {
                    showToast("该技能暂未开放");
                    return;
                }
                Intent intent = new Intent(SkillListActivity.this, SkillLicenceActivity.class);
                // "operation" shows the upload hints; it is sent while the licence can still be
                // submitted (status 0 or 2, the states SkillLicenceActivity shows its confirm in).
                if (item.status == 0 || item.status == 2) {
                    intent.putExtra("TYPE", "operation");
                }
                intent.putExtra("item", item);
                startActivity(intent);
            }
        });
        mStateView.setOnEmptyClickListener(new MultiStateView.OnEmptyClickListener() {
            @Override
            public void onClick() {
                initData();
            }
        });
        mStateView.setOnErrorReloadListener(new MultiStateView.OnErrorReloadListener() {
            @Override
            public void reload() {
                initData();
            }
        });
    }

    /**
     * 获取技能证照列表（open_certificates：data.certificates）
     */
    @Override
    protected void initData() {
        OkGo.<String>post("https://service.example/api.php/Master/open_certificates")
                .tag(this)
                .params(HttpParamsUtils.getParamsToken(this))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsObj = new JSONObject(response.body());
                            // optString gives "200" whether status comes as a number or a string,
                            // so both count as success; any other status shows the error view and
                            // the server's message.
                            if (!"200".equals(jsObj.optString("status"))) {
                                mStateView.setViewState(MultiStateView.ViewState.ERROR);
                                showToast(jsObj.optString("message"));
                                return;
                            }
                            JSONObject data = jsObj.optJSONObject("data");
                            // A missing data object or array is treated as no licences, which
                            // leads to the empty view below.
                            JSONArray certificates = data == null ? null : data.optJSONArray("certificates");
                            // Cleared before adding so a reload replaces the items rather than
                            // repeating them.
                            mList.clear();
                            if (certificates != null) {
                                List<SkillInfo> list = (List<SkillInfo>) GsonUtils.formJsonAdapter(certificates.toString(),
                                        new TypeToken<List<SkillInfo>>() {
                                        }.getType());
                                mList.addAll(list);
                            }
                            mAdapter.notifyDataSetChanged();
                            mStateView.setViewState(mList.size() > 0 ? MultiStateView.ViewState.CONTENT
                                    : MultiStateView.ViewState.EMPTY);
                        } catch (Exception e) {
                            // Bad JSON or a Gson failure lands here and shows the error view, from
                            // which reload asks again.
                            LogUtils.e(e);
                            mStateView.setViewState(MultiStateView.ViewState.ERROR);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A failed request shows the response's message and the error view.
                        showToast(response.message());
                        mStateView.setViewState(MultiStateView.ViewState.ERROR);
                    }
                });
    }
}
