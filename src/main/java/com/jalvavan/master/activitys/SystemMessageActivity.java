/*
 * Shows a paged list of messages for the current master user, filtered by a type code, and routes
 * taps on a message to the matching detail screen. All fetching goes through httpRequest, which
 * posts the current pageIndex and mType. pageIndex is the shared state: refresh, error reload,
 * restart and every filter choice reset it to 1, and each successful page moves it forward by one.
 * A page-1 result replaces the list, while later pages append to it. The drop-down popup only
 * changes mType and then refetches from page 1 behind a progress dialog.
 */
package com.jalvavan.master.activitys;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.jalvavan.master.R;
import com.jalvavan.master.base.BaseUI;
import com.jalvavan.master.info.DataInfo;
import com.jalvavan.master.info.Results;
import com.jalvavan.master.info.SystemMsgBean;
import com.jalvavan.master.ui.business.BusinessRefundActivity;
import com.jalvavan.master.ui.common.DialogUtil;
import com.jalvavan.master.ui.common.XListView;
import com.jalvavan.master.utils.AppValidationMgr;
import com.jalvavan.master.utils.CalculateUtils;
import com.jalvavan.master.utils.LogUtils;
import com.jalvavan.master.utils.MeasureUtil;
import com.jalvavan.master.views.MultiStateView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SystemMessageActivity extends BaseUI {

	private ImageButton btn_back;

	private SystemMessageAdapter mAdapter;

	private XListView mListView;

	/**
	 * Backing list handed to the adapter, so it is changed in place and then notifyDataSetChanged
	 * is called, never replaced.
	 */
	private List<SystemMsgBean> mList = new ArrayList<>();

	/**
	 * Next page to ask for. Any request made while it is 1 clears mList on success. It grows only
	 * after a successful, non-empty-status page.
	 */
	private int pageIndex = 1;

	/**
	 * Filter sent as the "type" form parameter. It is "0" by default and is set from the intent
	 * extra or from the popup choices.
	 */
	private String mType = "0";

	private MultiStateView mStateView;

	private PopupWindow mPopupWindow;

	private Dialog loadDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_massage_activity);
		btn_back = (ImageButton) findViewById(R.id.btn_system_message_back);
		mListView = (XListView) findViewById(R.id.lv_system_massage);
		btn_back.setOnClickListener(this);
		mStateView = (MultiStateView) findViewById(R.id.state_view);
		mStateView.setViewState(MultiStateView.ViewState.LOADING);
		findViewById(R.id.bt_alter_password_finish).setOnClickListener(this);
		String ptype = getIntent().getStringExtra("ptype");
		// A missing or empty "ptype" extra falls back to "0", so the request always carries a
		// type.
		mType = AppValidationMgr.isEmpty(ptype)?"0":ptype;
		initEvents();
		initData();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		pageIndex = 1;
		// Coming back to this screen reloads page 1 without a dialog, replacing whatever was
		// shown.
		httpRequest(false);
	}

	@Override
	protected void initEvents() {
		mAdapter = new SystemMessageAdapter(this, mList);
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setAdapter(mAdapter);
		mListView.setDivider(null);
		mListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				pageIndex = 1;
				httpRequest(false);
			}

			@Override
			public void onLoadMore() {
				// Does not reset pageIndex, so it asks for the page after the last one that loaded
				// successfully.
				httpRequest(false);
			}
		});

		//条目点击事件
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// The list view's click position is one ahead of the mList index, so every lookup
				// here uses i - 1.
				LogUtils.d("position:"+mList.get(i - 1));

				// Checks run in order. A positive refund_id opens the refund detail, e.g. "12"
				// parses to 12 and is passed on as "12". A value of -1 only shows a toast.
				// Otherwise the title and type strings decide, and a message that matches nothing
				// does nothing.
				int refundId = CalculateUtils.string2Int(mList.get(i - 1).refund_id);
				if(refundId>0){
					/**
					 * 跳转到 退款/退货详情界面
					 * */
					startActivity(new Intent(SystemMessageActivity.this, BusinessRefundActivity.class)
							.putExtra("refund_refund_id_key", String.valueOf(refundId))
							.putExtra("refund_page_type_key", "1"));
				}else if(refundId == -1){
					showToast("您已确认此笔退款");
				}else if("会员到期".equals(mList.get(i-1).title)){
					startActivity(new Intent(SystemMessageActivity.this,FenxiaoActivity.class));
				}else if("6".equals(mList.get(i-1).type)){
					startActivity(new Intent(SystemMessageActivity.this,LaiwangActivity.class));
				}else if("199".equals(mList.get(i-1).type)||"到期通知".equals(mList.get(i-1).title)){
					startActivity(new Intent(SystemMessageActivity.this,PICCRecordActivity.class));
				}
			}

		});

		mStateView.setOnErrorReloadListener(new MultiStateView.OnErrorReloadListener() {
			@Override
			public void reload() {
				// After the error view is shown, reload starts again from page 1.
				pageIndex = 1;
				httpRequest(false);
			}
		});


	}

	@Override
	protected void initData() {
		httpRequest(false);
	}


	private void httpRequest(boolean showDialog){
		// Closes the filter popup first, since choosing a filter in it leads here.
		if(null != mPopupWindow && mPopupWindow.isShowing()){
			mPopupWindow.dismiss();
		}
		// Only filter changes pass true. Pull-refresh, load-more, restart and reload rely on the
		// list's own indicators.
		if(showDialog){
			loadDialog = DialogUtil.showProgressDialog(this, "", "数据加载中...", null);
		}

		// The page number goes in the query string, and the master id and type go as form
		// parameters. tag(this) lets OkGo requests be cancelled by this activity as the tag.
		OkGo.<String>post("http://api.example/app.php/master/master_message?p=" + pageIndex)
				.tag(this)
				.params("master_id",DataInfo.UID)
				.params("type",mType)
				.execute(new StringCallback() {
					@Override
					public void onSuccess(Response<String> response) {
						if(null != loadDialog && loadDialog.isShowing()){
							loadDialog.dismiss();
						}

						Type type = new TypeToken<List<SystemMsgBean>>(){}.getType();
						Results<List<SystemMsgBean>> results = Results.fromJson(response.body(),type);
						// An unparsable body returns without touching the list, the state view or
						// the load-more flag.
						if(results == null){
							return;
						}
						if(results.isStatus() && null != results.data){
							// On page 1 the old items are dropped before appending, so refresh and
							// filter changes replace rather than extend.
							if(pageIndex == 1){
								mList.clear();
								mListView.stopRefresh();
							}
							// A successful but empty page turns load-more off, because there is
							// nothing further to page through.
							if(results.data.size()>0){
								mListView.setPullLoadEnable(true);
							}else{
								mListView.setPullLoadEnable(false);
							}
							mList.addAll(results.data);
							mAdapter.notifyDataSetChanged();
							// Advances only after appending. For example, after page 1 succeeds
							// pageIndex is 2, so the next load-more posts p=2.
							pageIndex++;
							mStateView.setViewState(MultiStateView.ViewState.CONTENT);
						}else{
							// Three failure cases. The no-data message on page 1 shows the empty
							// state. The same message on a later page means the end of the list.
							// Any other message is shown as a toast. All three disable load-more.
							if("暂无数据".equals(results.getMessage()) && pageIndex == 1){
								mStateView.setImgEmptyIcon(R.drawable.ic_sf_news_empty);
								mStateView.setViewState(MultiStateView.ViewState.EMPTY);
								mListView.stopRefresh();
								mListView.setPullLoadEnable(false);
							}else{
								if("暂无数据".equals(results.getMessage()) && pageIndex > 1){
									showToast("没有更多了~");
									mListView.setPullLoadEnable(false);
								}else{
									showToast(results.getMessage());
									mListView.setPullLoadEnable(false);
								}

							}
						}
					}

					@Override
					public void onError(Response<String> response) {
						super.onError(response);
						if(null != loadDialog && loadDialog.isShowing()){
							loadDialog.dismiss();
						}
						showToast(response.message());
						// Only a failing first page switches to the error view, whose reload
						// listener retries. Failures on later pages keep the items already shown.
						if(pageIndex == 1){
							mListView.stopRefresh();
							mStateView.setViewState(MultiStateView.ViewState.ERROR);
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.btn_system_message_back:
				finish();
				break;
			case R.id.bt_alter_password_finish:
				//选择类型
				showPopupWindow(v);
				break;
			// Each popup option maps to a type code (all "0", examine "1", order "2", vip "3",
			// with "4", refund "5", tg "6"), then restarts from page 1 with a progress dialog.
			case R.id.tv_pop_sysmsg_all:
				pageIndex = 1;
				mType = "0";
				httpRequest(true);
				break;
			case R.id.tv_pop_sysmsg_order:
				pageIndex = 1;
				mType = "2";
				httpRequest(true);
				break;
			case R.id.tv_pop_sysmsg_examine:
				pageIndex = 1;
				mType = "1";
				httpRequest(true);
				break;
			case R.id.tv_pop_sysmsg_vip:
				pageIndex = 1;
				mType = "3";
				httpRequest(true);
				break;

			case R.id.tv_pop_sysmsg_with:
				pageIndex = 1;
				mType = "4";
				httpRequest(true);
				break;

			case R.id.tv_pop_sysmsg_refund:
				pageIndex = 1;
				mType = "5";
				httpRequest(true);
				break;

			case R.id.tv_pop_sysmsg_tg:
				pageIndex = 1;
				mType = "6";
				httpRequest(true);
				break;
		}

	}

	private void showPopupWindow(View view) {
		// The popup is built on first use and then reused. Its options are wired to this
		// activity's onClick.
		if (null == mPopupWindow) {
			View content = LayoutInflater.from(this).inflate(R.layout.pop_window_sysmsg, null);
			content.findViewById(R.id.tv_pop_sysmsg_all).setOnClickListener(this);
			content.findViewById(R.id.tv_pop_sysmsg_examine).setOnClickListener(this);
			content.findViewById(R.id.tv_pop_sysmsg_order).setOnClickListener(this);
			content.findViewById(R.id.tv_pop_sysmsg_vip).setOnClickListener(this);
			content.findViewById(R.id.tv_pop_sysmsg_with).setOnClickListener(this);
			content.findViewById(R.id.tv_pop_sysmsg_refund).setOnClickListener(this);
			content.findViewById(R.id.tv_pop_sysmsg_tg).setOnClickListener(this);
			// 90 dp is converted to pixels for the width. The height wraps the content, and the
			// last argument makes the popup focusable.
			mPopupWindow = new PopupWindow(content, MeasureUtil.dip2px(90), WindowManager.LayoutParams.WRAP_CONTENT, true);
			mPopupWindow.setTouchable(true);
			mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Returning false means touches are not consumed here and reach the popup
					// normally.
					return false;
				}
			});
			mPopupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.touming)));
		}
		mPopupWindow.showAsDropDown(view);
	}
}
