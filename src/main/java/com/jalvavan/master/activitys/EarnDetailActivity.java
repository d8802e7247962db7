/*
 * Shows a paged list of earnings entries for DataInfo.UID in a pull-to-refresh XListView. Every
 * request goes through HttpRequest.earn_detail with the current page and stores its flag in
 * flag_earn, and only callbacks with that flag reach earnHandler on the main looper. A status-200
 * reply replaces the list on page 0 or appends on later pages, sets whether load-more is allowed
 * and notifies the adapter, which reads the shared lists field directly.
 */
package com.jalvavan.master.activitys;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalvavan.master.R;
import com.jalvavan.master.http.HttpRequest;
import com.jalvavan.master.info.DataInfo;
import com.jalvavan.master.info.EarnDetail;
import com.jalvavan.master.ui.common.DialogUtil;
import com.jalvavan.master.ui.common.XListView;

import java.util.ArrayList;
import java.util.List;

public class EarnDetailActivity extends BaseActivity {
	private XListView mListView;
	private ImageButton back;
	private int page;
	private List<EarnDetail.DataEntity> lists;
	private EarnDetail earnDetail;
	private Dialog dialog;
	/**
	 * Flag of the most recent request; each refresh or load-more overwrites it, so replies to
	 * superseded requests no longer match and are dropped.
	 */
	private long flag_earn;
	private boolean myTostShow;
	private EarnDetailAdapter adapter;
	private Handler earnHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			int what = msg.what;
				switch (what){
					case 1001:
						if (dialog != null) {
							dialog.dismiss();
						}
						Gson gson = new Gson();
						String json= (String) msg.obj;

						earnDetail = gson.fromJson(json, EarnDetail.class);
						int status = earnDetail.getStatus();
						if (status == 200) {
							// More pages remain while pageno is below the last index: with
							// totalpage 3, pageno 1 gives 2 > 1 and keeps load-more on, while
							// pageno 2 gives 2 > 2 and turns it off.
							if ((earnDetail.getTotalpage() - 1) > Integer.valueOf(earnDetail.getPageno())) {
								mListView.setPullLoadEnable(true);
							} else {
								mListView.setPullLoadEnable(false);
							}
							// first page: drop the old entries before appending
							if (((Integer.valueOf(earnDetail.getPageno()))) == 0) {
								lists.clear();
								mListView.stopRefresh();
							}
							lists.addAll(earnDetail.getData());
							Log.e("earndetailist--->",lists.toString());
							adapter.notifyDataSetChanged();

						}
						break;
					case 1002:
						if (dialog != null) {
							dialog.dismiss();
						}
						mListView.stopRefresh();
						// Undoes the increment made by onLoadMore, e.g. a failed request for page
						// 3 returns page to 2; a failed refresh leaves it at 0.
						if (page > 0) page--;
						break;

				}

		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_earn_detail);
		initView();
		// The request goes out before initListView creates lists and the adapter; this works
		// because the reply is handled through a main-looper message, which cannot run until
		// onCreate has returned.
		loadData();
		initListView();
	}

	private void initView() {
		mListView = (XListView) findViewById(R.id.xlv_earn_detail);
		back = (ImageButton) findViewById(R.id.btn_worker_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void loadData() {
		dialog = DialogUtil.showProgressDialog(mActivity, "", "数据加载中...", null);
		flag_earn = HttpRequest.earn_detail(mActivity, DataInfo.UID, page);

	}
	private void initListView(){
		lists = new ArrayList<EarnDetail.DataEntity>();
		adapter = new EarnDetailAdapter();
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setAdapter(adapter);

		mListView.setDivider(null);
		mListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// A refresh starts over from page 0 without a progress dialog; the handler clears
				// the list when the page-0 reply arrives.
				page=0;
				flag_earn=HttpRequest.earn_detail(mActivity,DataInfo.UID,page);
			}

			@Override
			public void onLoadMore() {
				// page is raised before the request and rolled back if it fails.
				page=page + 1;
				flag_earn=HttpRequest.earn_detail(mActivity,DataInfo.UID,page);

			}
		});
	}

	@Override
	public void onHttpSuccess(String result, long flag) {
		if (flag == flag_earn) {
			Message message = Message.obtain();
			message.obj = result;
			message.what = 1001;
			earnHandler.sendMessage(message);
		}
	}

	@Override
	public void onHttpFail(int error, long flag) {
		// Only the current request's failure closes the dialog and ends the refresh or load-more;
		// the list is left unchanged.
		if (flag == flag_earn) {
			earnHandler.sendEmptyMessage(1002);
		}
	}

	/**
	 * Binds each row to the entry at the same index in lists; after lists changes,
	 * notifyDataSetChanged must be called for the rows to follow.
	 */
	private class EarnDetailAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return lists.size();
		}

		@Override
		public Object getItem(int position) {
			return lists.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated and its text views cached in a ViewHolder tag; a recycled row
			// gets them back from that tag.
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(mActivity).inflate(
						R.layout.earn_detail_item, null);
				holder = new ViewHolder();
				holder.tv_content = (TextView) convertView
						.findViewById(R.id.tv_earn_content);
				holder.tv_time = (TextView) convertView
						.findViewById(R.id.tv_time);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			if (lists.size() > 0) {
				Log.e("content-------->",lists.get(position).getContent());
				// Content is parsed as HTML, so markup in it appears as styled text rather than
				// literal tags.
				holder.tv_content.setText(Html.fromHtml((lists.get(position).getContent())));
				holder.tv_time.setText(lists.get(position).getCreatetime());
			}
			
			return convertView;
		}

		class ViewHolder {
			private TextView tv_content, tv_time;
		}

	}
}
