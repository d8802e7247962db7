/*
 * Shows reward and penalty records in a two-page pager, fetched page by page from the server. A
 * tap on a tab title, or a swipe that selects a page, goes through onClick. onClick resets the
 * shared page counter and list, sends a request with money type 1 or -1, and keeps the request
 * flag that comes back. onHttpSuccess and onHttpFail match that flag and post to one of two
 * main-looper handlers. The handlers parse the JSON with Gson, fill the one list that both tabs
 * share, switch pull-to-load-more on or off and dismiss the progress dialog. isReward, set when a
 * request is sent, decides how the adapter labels and colours every row.
 */
package com.jalvavan.master.activitys;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.jalvavan.master.R;
import com.jalvavan.master.http.HttpRequest;
import com.jalvavan.master.info.DataInfo;
import com.jalvavan.master.info.Reward;
import com.jalvavan.master.ui.common.DialogUtil;
import com.jalvavan.master.ui.common.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 赏罚汇总
 *
 */
public class RewardActivity extends BaseActivity implements View.OnClickListener {

	private ViewPager mViewPager;

	/**
	 * Holds the two inflated page views: index 0 is the reward list and index 1 is the penalty
	 * list, served by FragmentAdapter.
	 */
	private List<View> mViews = new ArrayList<>();

	private TextView tv_reward;

	private TextView tv_penalties;

	/**
	 * The page last selected, read by the tab line offset math in onPageScrolled.
	 */
	private int currentIndex;

	private View tab_line_iv;

	/**
	 * Set in initTabLineWidth before any scroll callback can use it.
	 */
	private int screenWidth;

	private FragmentAdapter adapter;

	private XListView mListView;

	private ImageButton btn_worker_back;
	private XListView listView_cheng;
	private ProgressDialog dialog;

	/**
	 * A single list backs both list views through the same adapter. It is emptied on each tab
	 * switch and whenever a page-0 response arrives.
	 */
	private List<Reward.DataEntity> jiangList = new ArrayList<>();
	/**
	 * Ids returned by HttpRequest for the latest reward and penalty requests. The HTTP callbacks
	 * compare against them to route a response.
	 */
	private long flag_reward;
	private long flag_penalties;
	/**
	 * Shared by both tabs. It is reset to 0 on refresh and tab switch, incremented on load-more
	 * and stepped back on failure.
	 */
	private int page = 0; // 页码
	private JiangAdapter jiangAdapter = new JiangAdapter();
	private boolean isReward; // true代表奖，反之代表罚
	/**
	 * Penalty requests pass its negation, -1.
	 */
	private int money_type = 1; // 1代表奖，-1代表罚

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_reward);

		initView();

		// Must run after initView, because it resizes tab_line_iv, which initView looks up.
		initTabLineWidth();

		initEvent();

		loadData();

		initListView1();
	}

	/**
	 * isReward is set before the request, so rows drawn after this render with reward labels.
	 */
	private void loadData() {
		isReward = true;
		flag_reward = HttpRequest.get_master_reward(mActivity, DataInfo.UID,money_type,page);
	}

	private void loadData1() {
		isReward = false;
		flag_penalties = HttpRequest.get_master_reward(mActivity, DataInfo.UID,-money_type,page);
	}

	/**
	 * Pull-to-load-more starts off; the response handler turns it on when more pages exist. A
	 * refresh asks for page 0, whose response clears the list before filling it.
	 */
	private void initListView1() {
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(true);
		mListView.setAdapter(jiangAdapter);
		mListView.setDivider(null);
		jiangAdapter.notifyDataSetChanged();
		mListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				page = 0;
				flag_reward = HttpRequest.get_master_reward(mActivity, DataInfo.UID,money_type,page);
			}

			@Override
			public void onLoadMore() {
				page++;
				flag_reward = HttpRequest.get_master_reward(mActivity, DataInfo.UID,money_type,page);
			}
		});
	}

	/**
	 * Mirrors initListView1 for the penalty list, requesting with -money_type and storing
	 * flag_penalties. It runs again on every penalty tab tap.
	 */
	private void initListView2() {
		this.listView_cheng.setPullLoadEnable(false);
		this.listView_cheng.setPullRefreshEnable(true);
		this.listView_cheng.setAdapter(jiangAdapter);
		this.listView_cheng.setDivider(null);
		jiangAdapter.notifyDataSetChanged();
		this.listView_cheng.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				page = 0;
				flag_penalties = HttpRequest.get_master_reward(mActivity, DataInfo.UID,-money_type,page);
			}

			@Override
			public void onLoadMore() {
				page++;
				flag_penalties = HttpRequest.get_master_reward(mActivity, DataInfo.UID,-money_type,page);
			}
		});
	}

	private void initEvent() {
		btn_worker_back.setOnClickListener(this);
		tv_reward.setOnClickListener(this);
		tv_penalties.setOnClickListener(this);
	}

	private void initView() {
		LayoutInflater inflater = LayoutInflater.from(this);
		View rewardView = inflater.inflate(R.layout.frag_reward, null);
		View chengView = inflater.inflate(R.layout.frag_cheng, null);
		mListView = (XListView) rewardView.findViewById(R.id.xlv_reward);
		listView_cheng = (XListView) chengView.findViewById(R.id.xlv_cheng);
		btn_worker_back = (ImageButton) findViewById(R.id.btn_worker_back);
		tv_reward = (TextView) findViewById(R.id.tv_reward);
		tv_penalties = (TextView) findViewById(R.id.tv_penalties);
		tab_line_iv = findViewById(R.id.tab_line_iv);

		mViewPager = (ViewPager) findViewById(R.id.vp_reward);
		mViews.add(rewardView);
		mViews.add(chengView);
		adapter = new FragmentAdapter();
		mViewPager.setAdapter(adapter);
		mViewPager.setCurrentItem(0);
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				LinearLayout.LayoutParams mLayoutParams = (LinearLayout.LayoutParams) tab_line_iv.getLayoutParams();
				if (currentIndex == 0 && position == 0) {
					// The tab line is half the screen wide. On page 0 it moves from 0 by a half
					// width per unit of offset; from page 1 it starts at one half-width and slides
					// left. E.g. width 1080, currentIndex 1, offset 0.5 gives -270+540 = 270.
					mLayoutParams.leftMargin = (int) (positionOffset * (screenWidth * 1.0 / 2) + currentIndex
							* (screenWidth / 2));
				} else if (currentIndex == 1 && position == 0) {
					// Handles a swipe back from page 1, where position is 0 and the offset falls
					// toward 0. For example, width 1080 and offset 0.25 give -405+540 = 135.
					mLayoutParams.leftMargin = (int) (-(1 - positionOffset) * (screenWidth * 1.0 / 2) + currentIndex
							* (screenWidth / 2));

				}
				// Any other combination of currentIndex and position leaves the margin as it was.
				tab_line_iv.setLayoutParams(mLayoutParams);
			}

			@Override
			public void onPageSelected(int position) {
				// A progress dialog is shown for every page change; the response or failure
				// handlers dismiss it, and any earlier one is dismissed before a new one is shown.
				if (dialog != null)
					dialog.dismiss();
				dialog = DialogUtil.showProgressDialog(mActivity,"数据加载中...",null);
				Log.e("SDFSDFSF","jjjjjjj");
				// Swipes reuse the tap path, so both reload the list the same way. currentIndex is
				// updated only after onClick returns.
				onClick(position == 0 ? tv_reward : tv_penalties);
				currentIndex = position;
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	private void initTabLineWidth() {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		screenWidth = displayMetrics.widthPixels;
		LinearLayout.LayoutParams mLayoutParams = (LinearLayout.LayoutParams) tab_line_iv.getLayoutParams();
		// Half the screen width, one tab's share, because there are exactly two tabs.
		mLayoutParams.width = screenWidth / 2;
		tab_line_iv.setLayoutParams(mLayoutParams);
	}

	private void resetTextView() {
		// Both titles go back to the normal colour before onClick highlights one. This also runs
		// for the back button.
		tv_reward.setTextColor(getResources().getColor(R.color.text_nomal));
		tv_penalties.setTextColor(getResources().getColor(R.color.text_nomal));

	}

	@Override
	public void onHttpSuccess(String response, long flag) {
		// Responses whose flag matches neither stored request are ignored. 1001 marks success and
		// 1002 marks failure in both handlers.
		if (flag == flag_reward) {
			Message msg = Message.obtain();
			msg.obj = response;
			msg.what = 1001;
			rewardHandler.sendMessage(msg);
		} else if (flag == flag_penalties) {
			Message msg = Message.obtain();
			msg.obj = response;
			msg.what = 1001;
			penaltisHandler.sendMessage(msg);
		}

	}

	@Override
	public void onHttpFail(int httpCode, long flag) {
		if (flag == flag_reward) {
			rewardHandler.sendEmptyMessage(1002);
		} else if (flag == flag_penalties) {
			penaltisHandler.sendEmptyMessage(1002);
		}

	}

	/**
	 * Bound to the main looper, so list and dialog updates happen on the UI thread whichever
	 * thread delivered the callback.
	 */
	private Handler rewardHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1001:
					if (dialog != null)
						dialog.dismiss();
					Reward reward;
					String response = (String) msg.obj;
					reward = new Gson().fromJson(response, Reward.class);
					Log.e("reward_total",""+reward.getTotalpage());
					// Only status 200 changes the list. Any other status just dismisses the
					// dialog.
					if (reward.getStatus() == 200) {
						//判断是否拥有上拉加载更多,总页数减1 == 页码
						if (reward.getTotalpage() - 1 > Integer.valueOf(reward.getPageno())) {
							mListView.setPullLoadEnable(true);
						}else{
							mListView.setPullLoadEnable(false);
						}
						// A page-0 response replaces the list instead of appending to it, and ends
						// the refresh animation.
						if (Integer.valueOf(reward.getPageno()) == 0) {
							jiangList.clear();
							mListView.stopRefresh();
						}
						jiangList.addAll(reward.getData());
						jiangAdapter.notifyDataSetChanged();
						Log.e("jianglist_size",""+jiangList.size());
					}
					break;
				case 1002:
					if (dialog != null)
						dialog.dismiss();
					mListView.stopRefresh();
					// Undoes the page++ from onLoadMore so a retry asks for the same page. The
					// value never goes below 0.
					if (page > 0) page--;
					break;
			}
		}
	};
	/**
	 * Same steps as rewardHandler, but drives listView_cheng. Both handlers write into the shared
	 * jiangList.
	 */
	private Handler penaltisHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1001:
					if (dialog != null)	dialog.dismiss();
					Reward reward;
					String response = (String) msg.obj;
					reward = new Gson().fromJson(response, Reward.class);
					Log.e("reward_total",""+reward.getTotalpage());
					if (reward.getStatus() == 200) {
						//判断是否拥有上拉加载更多,总页数减1 == 页码
						if (reward.getTotalpage() - 1 > Integer.valueOf(reward.getPageno())) {
							listView_cheng.setPullLoadEnable(true);
						}else{
							listView_cheng.setPullLoadEnable(false);
						}
						if (Integer.valueOf(reward.getPageno()) == 0) {
							jiangList.clear();
							listView_cheng.stopRefresh();
						}
						jiangList.addAll(reward.getData());
						jiangAdapter.notifyDataSetChanged();
						Log.e("jianglist_size",""+jiangList.size());
					}
					break;
				case 1002:
					if (dialog != null)
						dialog.dismiss();
					listView_cheng.stopRefresh();
					if (page > 0) page--;
					break;
			}

		}
	};

	@Override
	public void onClick(View v) {
		resetTextView();
		// A tab tap restarts at page 0, empties the list, sends a new request and re-runs the list
		// setup. It then shows one list view and hides the other.
		switch (v.getId()) {
			case R.id.btn_worker_back:
				finish();
				break;
			case R.id.tv_reward:
				tv_reward.setTextColor(getResources().getColor(R.color.orange));
				mViewPager.setCurrentItem(0);
				page = 0;
				if (jiangList != null)
					jiangList.removeAll(jiangList);
				loadData();
				initListView1();
				mListView.setVisibility(View.VISIBLE);
				listView_cheng.setVisibility(View.GONE);
				break;
			case R.id.tv_penalties:
				tv_penalties.setTextColor(getResources().getColor(R.color.orange));
				mViewPager.setCurrentItem(1);
				page = 0;
				if (jiangList != null)
					jiangList.removeAll(jiangList);
				loadData1();
				initListView2();
				mListView.setVisibility(View.GONE);
				listView_cheng.setVisibility(View.VISIBLE);
				break;
		}
	}

	/**
	 * Pages are the pre-inflated views in mViews. instantiateItem adds the view and returns it, so
	 * isViewFromObject compares by identity. destroyItem detaches the same view so it can be added
	 * again later.
	 */
	private class FragmentAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mViews.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			//生成的每个视图
			View frag = mViews.get(position);
			container.addView(frag);
			return frag;
		}
	}

	private class JiangAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return jiangList != null ? jiangList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return jiangList != null ? jiangList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(mActivity).inflate(R.layout.xlv_jiang_item, null);
				holder = new ViewHolder();
				holder.tv_mon_type = (TextView) convertView.findViewById(R.id.tv_mon_type);
				holder.tv_content_type = (TextView) convertView.findViewById(R.id.tv_content_type);
				holder.tv_time_type = (TextView) convertView.findViewById(R.id.tv_time_type);
				holder.tv_reward_mon = (TextView) convertView.findViewById(R.id.tv_reward_mon);
				holder.tv_reward_content = (TextView) convertView.findViewById(R.id.tv_reward_content);
				holder.tv_reward_time = (TextView) convertView.findViewById(R.id.tv_reward_time);
				holder.tv_reward = (TextView) convertView.findViewById(R.id.tv_reward);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// isReward reflects the last request sent, not anything stored in the row.
			if (isReward) {
				holder.tv_mon_type.setText("奖励金额：");
				holder.tv_content_type.setText("奖励原因：");
				holder.tv_time_type.setText("奖励时间：");
				holder.tv_reward.setTextColor(getResources().getColor(R.color.green));
				// The amount string is parsed as a double and shown with two decimals, so "12.5"
				// becomes "12.50". The badge strips ".00", so "12.00" shows as "+12".
				holder.tv_reward_mon.setText(""+String.format("%.2f",Double.parseDouble(jiangList.get(position).getMoney())));
				holder.tv_reward.setText("+" + jiangList.get(position).getMoney().replace(".00", ""));
			} else {
				holder.tv_mon_type.setText("惩罚金额：");
				holder.tv_content_type.setText("惩罚原因：");
				holder.tv_time_type.setText("惩罚时间：");
				holder.tv_reward.setTextColor(Color.RED);
				holder.tv_reward.setText(jiangList.get(position).getMoney().replace(".00", ""));
				// Penalty amounts may carry a minus sign. It is removed for the two-decimal field,
				// so "-30.00" shows as "30.00", while the badge keeps "-30".
				if (jiangList.get(position).getMoney().contains("-")) {
					String money = jiangList.get(position).getMoney().replace("-", "");
					holder.tv_reward_mon.setText(""+String.format("%.2f",Double.parseDouble(money)));
				} else {
					holder.tv_reward_mon.setText(""+String.format("%.2f",Double.parseDouble(jiangList.get(position).getMoney())));
				}
			}
			holder.tv_reward_content.setText(jiangList.get(position).getContent());
			holder.tv_reward_time.setText(jiangList.get(position).getCreatetime());

			return convertView;
		}

		/**
		 * Stored with setTag so recycled rows skip the findViewById lookups.
		 */
		private class ViewHolder {
			private TextView tv_mon_type, tv_content_type, tv_time_type, tv_reward_mon, tv_reward_content, tv_reward_time, tv_reward;
		}
	}
}
