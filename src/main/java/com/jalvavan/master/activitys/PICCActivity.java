/*
 * Shows a paged list of insurance products, lets the user pick one, and opens its payment page in
 * WebActivity. httpRequest fetches pages of ten, with pageIndex as the shared cursor: refresh and
 * error reload reset it to 1, and each non-empty page advances it. The success callback uses
 * pageIndex to decide whether to replace or append mList. Tapping a row makes it the only checked
 * item, stores it in mSelPICCInfo and shows its yearly premium; the next button requires that
 * selection. mStateView switches between the loading, content, empty and error states.
 */
package com.jalvavan.master.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.jalvavan.master.R;
import com.jalvavan.master.adapters.PICCListAdapter;
import com.jalvavan.master.base.BaseUI;
import com.jalvavan.master.bean.PICCBean;
import com.jalvavan.master.info.Results;
import com.jalvavan.master.ui.WebActivity;
import com.jalvavan.master.ui.common.XListView;
import com.jalvavan.master.utils.SpannableStringUtils;
import com.jalvavan.master.views.MultiStateView;

import java.util.ArrayList;
import java.util.List;

public class PICCActivity extends BaseUI {
    private TextView mTextPiccMoney,mTextNext;
    private XListView mListView;
    private MultiStateView mStateView;

    private PICCListAdapter mAdapter;
    /**
     * Null until a row is tapped; the next button refuses to continue while it is null.
     */
    private PICCBean.PICCInfo mSelPICCInfo;//选中的保险
    private List<PICCBean.PICCInfo> mList = new ArrayList<>();
    /**
     * Next page to request, starting at 1; a value of 1 when a reply arrives means the list is
     * replaced rather than appended.
     */
    private int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picc);
        initTitle("投保列表").setRightText("投保记录").setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PICCActivity.this, PICCRecordActivity.class);
                startActivity(intent);
            }
        }).setLeftImgBtn(R.drawable.ic_back).setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        initView();
        initEvents();
        initData();
    }

    private void initView() {
        mStateView = findViewById(R.id.state_view);
        mListView = findViewById(R.id.lv_picc_list);
        mTextPiccMoney = findViewById(R.id.tv_picc_money);
        mTextNext = findViewById(R.id.tv_picc_next);
        mList.clear();
        // After being passed here, mList is only ever cleared and appended in place, never
        // reassigned.
        mAdapter = new PICCListAdapter(this, mList);
    }

    @Override
    protected void initEvents() {
        mTextNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mSelPICCInfo == null) {
                    showToast("请选择保险");
                    return;
                }
                Intent intent = new Intent(PICCActivity.this, WebActivity.class);
                // The product name and payment URL are passed under key_title and key_url.
                intent.putExtra("key_title", mSelPICCInfo.name);
                intent.putExtra("key_url", mSelPICCInfo.pay_url);
                startActivity(intent);
            }
        });

        // Load-more starts enabled and is turned off when a page comes back empty.
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        mListView.setAdapter(mAdapter);
        mListView.setDivider(null);
        mListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                httpRequest();
            }

            @Override
            public void onLoadMore() {
                // Load-more keeps pageIndex as it is, because it already points at the next page.
                httpRequest();
            }
        });

        //列表点击
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Row indices run one ahead of mList, so tapping row 1 selects mList.get(0).
                final int position = i - 1;
                mSelPICCInfo = mList.get(position);
                // All flags are cleared first so exactly one item stays checked.
                for (int j = 0; j < mList.size(); j++) {//是否选中
                    mList.get(j).isCheck = false;
                }
                mList.get(position).isCheck = true;
                mAdapter.notifyDataSetChanged();
                // For example, a money value of 120 is shown after the premium label as ¥120 per
                // year.
                String money = "¥" + mList.get(position).money + "/年";
                SpannableStringBuilder builder = SpannableStringUtils.getBuilder("保费：").append(money).setForegroundColor(ContextCompat.getColor(PICCActivity.this, R.color.orange)).create();
                mTextPiccMoney.setText(builder);
            }
        });

        //无网刷新
        mStateView.setOnErrorReloadListener(new MultiStateView.OnErrorReloadListener() {
            @Override
            public void reload() {
                pageIndex = 1;
                httpRequest();
            }
        });
    }

    @Override
    protected void initData() {
        // The loading state is shown only for the first request; later refreshes rely on the
        // list's own indicators.
        mStateView.setViewState(MultiStateView.ViewState.LOADING);
        httpRequest();
    }

    /**
     * 请求投保列表
     */
    private void httpRequest() {
        OkGo.<String>get("http://master-service.example/appapi.php/PiccProduct/get_data").tag(this)
                .params("size", "10")
                .params("pageno", pageIndex)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Any reply switches off the loading state before the body is parsed.
                        mStateView.setViewState(MultiStateView.ViewState.CONTENT);
                        Results<PICCBean> data = Results.fromJson(response.body(), PICCBean.class);
                        if (data == null) {
                            return;
                        }
                        if (data.isStatus()) {
                            // pageIndex 1 means a refresh or first load, so old rows are dropped
                            // only once the new page has arrived.
                            if (pageIndex == 1) {//下拉刷新
                                mList.clear();
                                mListView.stopRefresh();
                            }
                            if (data.data.result != null && data.data.result.size() > 0) {
                                mListView.setPullLoadEnable(true);
                                mList.addAll(data.data.result);
                                mAdapter.notifyDataSetChanged();
                                // Advances only after items were added, e.g. once pages 1 and 2
                                // have loaded, pageIndex is 3.
                                pageIndex++;
                            } else {
                                // An empty page disables load-more; on the first page it also
                                // shows the empty state.
                                mListView.setPullLoadEnable(false);
                                if (pageIndex == 1) {//数据为空
                                    mStateView.setViewState(MultiStateView.ViewState.EMPTY);
                                }
                            }
                        } else {
                            showToast(data.getMessage());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A pageIndex above 1 means a load-more failed, so load-more is re-enabled
                        // for a retry. On the first page, the error state offers a reload that
                        // resets pageIndex.
                        if (pageIndex > 1) {
                            mListView.setPullLoadEnable(true);
                        }
                        showToast(response.message());
                        if (pageIndex == 1) {
                            mListView.stopRefresh();
                            mStateView.setViewState(MultiStateView.ViewState.ERROR);
                        }
                    }
                });
    }
}
