/*
 * Lists pending-settlement entries under three tabs, each a page of a ViewPager with its own
 * pull-to-refresh XListView, while all three share one data list, one adapter, one page counter
 * and one progress dialog. Selecting a tab, by tap or swipe, clears the shared list, sets djsType
 * and sends that tab's paged request through HttpRequest, keeping the returned request id in a
 * flag field. onHttpSuccess and onHttpFail match the incoming id against those flags and post a
 * message to that tab's Handler, which parses the JSON, appends rows and toggles load-more and the
 * empty view. The adapter picks JSON keys by djsType, so djsType is set just before each request.
 * A question-mark icon fetches an HTML statement once, caches it and shows it in a dialog.
 */
package com.jalvavan.master.activitys;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jalvavan.master.R;
import com.jalvavan.master.http.HttpRequest;
import com.jalvavan.master.ui.common.DialogUtil;
import com.jalvavan.master.ui.common.XListView;
import com.jalvavan.master.utils.AppDateMgr;
import com.jalvavan.master.utils.LogUtils;
import com.jalvavan.master.utils.SpannableStringUtils;
import com.jalvavan.master.views.AlertDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Its onClick, onHttpSuccess and onHttpFail override BaseActivity methods; onClick serves every
 * view registered in initEvent and is also called directly when a page is selected.
 */
public class DjsjeActivity extends BaseActivity {

    private ImageButton btn_worker_back;
    private TextView tv_reward;
    private TextView tv_penalties, tv_qita;
    /**
     * Page views in index order: 0 for the first tab's list, 1 for the second and 2 for the third;
     * FragmentAdapter serves these same instances and onPageSelected maps positions to tabs by
     * this order.
     */
    private List<View> mViews = new ArrayList<>();
    private FragmentAdapter adapter;
    /**
     * Index of the selected page, used to place the tab underline at currentIndex times a third of
     * the screen width.
     */
    private int currentIndex;
    private View tab_line_iv;
    private int screenWidth;
    private XListView mListView;
    private XListView listView_cheng;
    private XListView listView_qita;
    /**
     * These three hold the request id returned by HttpRequest for each tab's latest request; the
     * HTTP callbacks compare the incoming id with them to pick the Handler, and each new request
     * for a tab overwrites its id.
     */
    private long flag_reward;
    private long flag_penalties;
    private long flag_qita;
    private LinearLayout layout_zwsj;
    /**
     * Rows of whichever tab is showing; all three lists and the single adapter share it, so a tab
     * switch empties it before the new request, a page-0 reply replaces it and later pages append.
     */
    private List<JSONObject> jiangList = new ArrayList<>();
    /**
     * Zero-based page for the next request, shared by all tabs; reset to 0 on tab selection and
     * refresh, raised by load-more and lowered again when a request fails.
     */
    private int page = 0;
    private JiangAdapter jiangAdapter = new JiangAdapter();
    /**
     * Created only in onPageSelected; every Handler dismisses it on a reply or failure, checking
     * for null because it stays null until the first page selection, so the first load in onCreate
     * runs without it.
     */
    private ProgressDialog dialog;
    /**
     * Which JSON keys the adapter reads: 0 for the first tab, 1 for the second, 2 for the third.
     */
    private int djsType = 0;
    private ViewPager mViewPager;
    /**
     * Request id of the statement fetch started from the question-mark icon; onHttpSuccess sends a
     * match to the statement dialog.
     */
    private long flag_img;
    private int money_type = 1;

    /**
     * initView runs first because initTabLineWidth, initEvent and initListView1 all use the views
     * it looks up; then page 0 of the first tab is requested and the first list's refresh and
     * load-more are wired.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_djsje);
        initView();
        initTabLineWidth();
        initEvent();
        loadData();
        initListView1();
    }

    /**
     * Sets djsType to 0 so the adapter reads the first tab's keys, then requests page `page`; the
     * reply comes back under flag_reward. loadData1 and loadData2 do the same for the second and
     * third tabs with djsType 1 and 2.
     */
    private void loadData() {
        djsType = 0;
        flag_reward = HttpRequest.getlist_settled_order(mActivity, page);
    }

    private void loadData1() {
        djsType = 1;
        flag_penalties = HttpRequest.getlist_settled_retailers_order(mActivity, page);
    }

    private void loadData2() {
        djsType = 2;
        flag_qita = HttpRequest.getlist_settled_other(mActivity, page);
    }

    /**
     * Attaches the shared adapter to the first list with load-more off until a reply shows more
     * pages remain; refresh reloads page 0 and load-more asks for the next page. initListView2 and
     * initListView3 repeat this for the other two lists.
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
                // Page 0 makes rewardHandler clear the list before adding the reply, so a refresh
                // replaces rather than appends.
                page = 0;
                flag_reward = HttpRequest.getlist_settled_order(mActivity, page);
            }

            @Override
            public void onLoadMore() {
                // E.g. with page 1 loaded this asks for page 2; if that request fails, the handler
                // lowers page back to 1 so the next load-more retries it.
                page++;
                flag_reward = HttpRequest.getlist_settled_order(mActivity, page);
            }
        });
    }
    /**
     * Same wiring for the second tab, whose requests go out under flag_penalties and are handled
     * by penaltisHandler.
     */
    private void initListView2() {
        listView_cheng.setPullLoadEnable(false);
        listView_cheng.setPullRefreshEnable(true);
        listView_cheng.setAdapter(jiangAdapter);
        listView_cheng.setDivider(null);
        jiangAdapter.notifyDataSetChanged();
        listView_cheng.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                page = 0;
                flag_penalties = HttpRequest.getlist_settled_retailers_order(mActivity, page);
            }

            @Override
            public void onLoadMore() {
                page++;
                flag_penalties = HttpRequest.getlist_settled_retailers_order(mActivity, page);
            }
        });
    }
    /**
     * Same wiring for the third tab, answered under flag_qita by qitaHandler.
     */
    private void initListView3() {
        listView_qita.setPullLoadEnable(false);
        listView_qita.setPullRefreshEnable(true);
        listView_qita.setAdapter(jiangAdapter);
        listView_qita.setDivider(null);
        jiangAdapter.notifyDataSetChanged();
        listView_qita.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                page = 0;
                flag_qita = HttpRequest.getlist_settled_other(mActivity, page);
            }

            @Override
            public void onLoadMore() {
                page++;
                flag_qita = HttpRequest.getlist_settled_other(mActivity, page);
            }
        });
    }

    /**
     * Routes the back button, the three tab labels and the question-mark icon to this activity's
     * onClick.
     */
    private void initEvent() {
        btn_worker_back.setOnClickListener(this);
        tv_reward.setOnClickListener(this);
        tv_penalties.setOnClickListener(this);
        tv_qita.setOnClickListener(this);
        findViewById(R.id.img_wenhao).setOnClickListener(this);

    }

    /**
     * Inflates the three page views, finds each page's list, builds the pager and attaches
     * item-click handlers to the first two lists.
     */
    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view1 = inflater.inflate(R.layout.frag_reward, null);
        View view2 = inflater.inflate(R.layout.frag_cheng, null);
        // The third page reuses the second page's layout, so both lists are found by the same id,
        // each within its own inflated view.
        View view3 = inflater.inflate(R.layout.frag_cheng, null);
        mListView = view1.findViewById(R.id.xlv_reward);
        listView_cheng = view2.findViewById(R.id.xlv_cheng);
        listView_qita = view3.findViewById(R.id.xlv_cheng);
        btn_worker_back = findViewById(R.id.btn_worker_back);
        tv_reward = findViewById(R.id.tv_reward);
        tv_penalties = findViewById(R.id.tv_penalties);
        tv_qita = findViewById(R.id.tv_qita);
        tab_line_iv = findViewById(R.id.tab_line_iv);
        mViewPager = findViewById(R.id.vp_reward);
        layout_zwsj = findViewById(R.id.layout_zwsj);
        mViews.add(view1);
        mViews.add(view2);
        mViews.add(view3);

        adapter = new FragmentAdapter();
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(0);
        // Runs on any change of page, whether the user swipes or onClick moves the pager.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Shows the loading dialog that the tab's Handler dismisses once its request
                // succeeds or fails.
                dialog = DialogUtil.showProgressDialog(mActivity, "数据加载中...", null);

                Log.e("SDFSDFSF","jjjjjjj");
                // Delegates to the tab's click branch, which highlights the label, clears the list
                // and requests page 0 for the new page.
                if (position == 0) {
                    onClick(tv_reward);
                } else if (position == 1) {
                    onClick(tv_penalties);
                } else if (position == 2) {
                    onClick(tv_qita);
                }
                currentIndex = position;
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tab_line_iv
                        .getLayoutParams();
                // E.g. on a 1080-pixel-wide screen each tab is 360 pixels, so page 2 moves the
                // underline to a left margin of 720.
                lp.leftMargin = currentIndex * (screenWidth / 3);
                tab_line_iv.setLayoutParams(lp);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String tzdate = "";
                // Any failure here, such as no row at that index or a time AppDateMgr cannot
                // parse, is printed and leaves tzdate empty, and TodayActivity still opens.
                try {
                    // the list header takes position 0
                    String createtime_str = jiangList.get(position - 1).optString("createtime_str1");
                    SimpleDateFormat formatter = new SimpleDateFormat("MM月dd日");
                    Date date = AppDateMgr.tempDateSecond(createtime_str);
                    tzdate = formatter.format(date);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Rows of the first tab open TodayActivity with type 1 and the formatted month and
                // day as tzdate.
                DjsjeActivity.this.startActivity(new Intent(DjsjeActivity.this, TodayActivity.class).putExtra("type", 1).putExtra("tzdate", tzdate));
            }
        });
        listView_cheng.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String tzdate = "";
                try {
                    // Second-tab rows carry their time under createtime_str, the same key the
                    // adapter shows when djsType is 1.
                    String createtime_str = jiangList.get(position - 1).optString("createtime_str");
                    SimpleDateFormat formatter = new SimpleDateFormat("MM月dd日");
                    Date date = AppDateMgr.tempDateSecond(createtime_str);
                    tzdate = formatter.format(date);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Rows of the second tab open TodayActivity with type -1.
                DjsjeActivity.this.startActivity(new Intent(DjsjeActivity.this, TodayActivity.class).putExtra("type", -1).putExtra("tzdate", tzdate));
            }
        });
    }

    /**
     * Sizes the tab underline to a third of the screen width, one per tab; screenWidth is kept so
     * onPageSelected can offset the underline by whole tab widths.
     */
    private void initTabLineWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tab_line_iv
                .getLayoutParams();
        lp.width = screenWidth / 3;
        tab_line_iv.setLayoutParams(lp);
    }

    /**
     * Serves the fixed views in mViews: a page's view is added when the pager needs it and the
     * same instance removed when destroyed, so no page is rebuilt and each list keeps its adapter
     * and listeners.
     */
    private class FragmentAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mViews.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = mViews.get(position);
            container.addView(view);
            return view;
        }

        /**
         * instantiateItem returns the view itself, so identity is the match test.
         */
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }


    /**
     * Puts all three tab labels back to the normal color; onClick calls it first and then colors
     * only the selected label.
     */
    private void resetTextView() {
        tv_reward.setTextColor(getResources().getColor(R.color.text_nomal));
        tv_penalties.setTextColor(getResources().getColor(R.color.text_nomal));
        tv_qita.setTextColor(getResources().getColor(R.color.text_nomal));
    }

    /**
     * Hands each list reply, as a string with what 1001, to the Handler of the tab whose latest
     * request id matches, so that Handler parses it and updates the views. A reply whose id
     * matches no flag is dropped.
     */
    @Override
    public void onHttpSuccess(String result, long requestId) {
        if (requestId == flag_reward) {
            Message message = Message.obtain();
            message.obj = result;
            message.what = 1001;
            rewardHandler.sendMessage(message);
        } else if (requestId == flag_penalties) {
            Message message = Message.obtain();
            message.obj = result;
            message.what = 1001;
            penaltisHandler.sendMessage(message);
        } else if (requestId == flag_qita) {
            Message message = Message.obtain();
            message.obj = result;
            message.what = 1001;
            qitaHandler.sendMessage(message);
        }else if(requestId==flag_img){
            try {
                JSONObject object =new JSONObject(result);
                wenhao =  object.getJSONObject("data").optString("settlement_statement");
                // The Thread object serves only as a Runnable: runOnUiThread calls its run on the
                // UI thread and no new thread is started.
                runOnUiThread(new Thread(){
                    @Override
                    public void run() {
                        showGpsDialog();
                    }
                });

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends 1002 to the matching tab's Handler, which dismisses the dialog, ends the refresh and
     * rolls back the page; a failed statement fetch matches no branch, so wenhao stays null and
     * the icon retries.
     */
    @Override
    public void onHttpFail(int errorCode, long requestId) {
        if (requestId == flag_reward) {
            rewardHandler.sendEmptyMessage(1002);
        } else if (requestId == flag_penalties) {
            penaltisHandler.sendEmptyMessage(1002);
        } else if (requestId == flag_qita) {
            qitaHandler.sendEmptyMessage(1002);
        }
    }

    /**
     * Each tab branch colors its label, moves the pager, resets page to 0, empties the shared
     * list, sends the tab's request, rewires its list and shows only that tab's list.
     */
    @Override
    public void onClick(View v) {
        // Runs before the switch, so any click, including back or the icon, first returns all tab
        // labels to the normal color.
        resetTextView();
        switch (v.getId()) {
            case R.id.btn_worker_back:
                finish();
                break;
            case R.id.img_wenhao:
                // Fetches the statement only while nothing is cached; the dialog then appears from
                // onHttpSuccess when the reply arrives.
                if(wenhao==null){
                    flag_img=HttpRequest.start_img(this);
                }else{
                    showGpsDialog();
                }



                break;
            case R.id.tv_reward:
                tv_reward.setTextColor(getResources().getColor(R.color.main_color_pressed));
                mViewPager.setCurrentItem(0);
                // Resetting page and emptying the list before the request let the new tab start
                // empty instead of showing the previous tab's rows, whose keys differ.
                page = 0;
                if (jiangList != null)
                    jiangList.removeAll(jiangList);
                // loadData sets djsType before initListView1 notifies the adapter, so the emptied
                // list is redrawn with this tab's keys.
                loadData();
                initListView1();
                mListView.setVisibility(View.VISIBLE);
                listView_cheng.setVisibility(View.GONE);
                listView_qita.setVisibility(View.GONE);
                break;
            case R.id.tv_penalties:
                tv_penalties.setTextColor(getResources().getColor(R.color.main_color_pressed));
                mViewPager.setCurrentItem(1);
                page = 0;
                if (jiangList != null)
                    jiangList.removeAll(jiangList);
                loadData1();
                initListView2();
                mListView.setVisibility(View.GONE);
                listView_qita.setVisibility(View.GONE);
                listView_cheng.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_qita:
                tv_qita.setTextColor(getResources().getColor(R.color.main_color_pressed));
                mViewPager.setCurrentItem(2);
                page = 0;
                if (jiangList != null)
                    jiangList.removeAll(jiangList);
                loadData2();
                initListView3();
                mListView.setVisibility(View.GONE);
                listView_cheng.setVisibility(View.GONE);
                listView_qita.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Cached HTML statement; null until the first successful fetch, after which the icon shows it
     * without a request.
     */
    private String wenhao = null;
    /**
     * Renders the cached HTML, tints it gray, scales it to 0.86 of normal size and shows it
     * left-aligned in a dialog; both callers reach it only once wenhao has been set.
     */
    private void showGpsDialog() {
        CharSequence text = Html.fromHtml(wenhao);
        SpannableStringBuilder builder = SpannableStringUtils.getBuilder(text)
                .setForegroundColor(ContextCompat.getColor(this, R.color.gray_5b)).setProportion(0.86f)
                .create();
        new AlertDialog(this).builder().setTitle("待结算金额").setMsg(builder).setMsgGravity(Gravity.LEFT)
                .setPositiveButton("知道了", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                    }
                }).show();
    }

    // what: 1001 = request succeeded, 1002 = request failed
    private Handler rewardHandler = new Handler() {

        // Created as a field without a Looper, so it runs on the thread that built the activity. A
        // missing or non-numeric status, paging or lists field throws JSONException, which is
        // printed and leaves the list as it was.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    String result = (String) msg.obj;
                    LogUtils.d("待结算金额个人result：" + result);
                    try {
                        JSONObject object = new JSONObject(result);
                        if (object.getInt("status") == 200) {
                            // totalpage counts pages while pageno is zero-based, so the last index
                            // is totalpage minus 1; e.g. totalpage 3 gives 2, so pageno 1 keeps
                            // load-more on and pageno 2 turns it off.
                            int totalpage = object.getInt("totalpage") - 1;
                            int pageno = object.getInt("pageno");
                            if (totalpage > pageno) {
                                mListView.setPullLoadEnable(true);
                            } else {
                                mListView.setPullLoadEnable(false);
                            }
                            // A page-0 reply follows a tab switch, the first load or a refresh, so
                            // it replaces the rows and ends any refresh animation.
                            if (pageno == 0) {
                                jiangList.clear();
                                mListView.stopRefresh();
                            }
                            JSONArray array = object.getJSONArray("lists");
                            LogUtils.d(array.length() + "======lists====================page=======" + page);
                            // The empty-data layout shows only when the first page has no rows; an
                            // empty later page keeps the rows already shown.
                            if (array.length() == 0 && page == 0) {
                                layout_zwsj.setVisibility(View.VISIBLE);
                            } else {
                                layout_zwsj.setVisibility(View.GONE);
                            }
                            for (int i = 0; i < array.length(); i++) {
                                jiangList.add(array.getJSONObject(i));
                            }
                            jiangAdapter.notifyDataSetChanged();
                            Log.e("待结算金额个人", jiangList.size() + "");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 1002:
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    mListView.stopRefresh();
                    // Undoes the increment from onLoadMore so the same page is asked for next
                    // time; page never drops below 0.
                    if (page > 0) page--;
                    break;

            }
        }
    };

    private Handler penaltisHandler = new Handler() {

        // Same flow as rewardHandler for the second tab, except that rows come from the data array
        // instead of lists and listView_cheng is updated.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    String result = (String) msg.obj;
                    LogUtils.d("待结算金额商家result：" + result);
                    try {
                        JSONObject object = new JSONObject(result);
                        if (object.getInt("status") == 200) {
                            int totalpage = object.getInt("totalpage") - 1;
                            int pageno = object.getInt("pageno");
                            if (totalpage > pageno) {
                                listView_cheng.setPullLoadEnable(true);
                            } else {
                                listView_cheng.setPullLoadEnable(false);
                            }
                            if (pageno == 0) {
                                jiangList.clear();
                                listView_cheng.stopRefresh();
                            }
                            JSONArray array = object.getJSONArray("data");
                            if (array.length() == 0 && page == 0) {
                                layout_zwsj.setVisibility(View.VISIBLE);
                            } else {
                                layout_zwsj.setVisibility(View.GONE);
                            }
                            for (int i = 0; i < array.length(); i++) {
                                jiangList.add(array.getJSONObject(i));
                            }
                            jiangAdapter.notifyDataSetChanged();
                            Log.e("待结算金额商家", jiangList.size() + "");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 1002:
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    listView_cheng.stopRefresh();
                    if (page > 0) page--;
                    break;

            }
        }
    };

    private Handler qitaHandler = new Handler() {

        public void handleMessage(Message msg) {
            // Same flow for the third tab using the lists array and listView_qita; the dialog is
            // also dismissed before the switch, so a message with any what value closes it.
            if (dialog != null) {
                dialog.dismiss();
            }
            switch (msg.what) {
                case 1001:
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    String result = (String) msg.obj;
                    LogUtils.d("待结算金额其他result：" + result);
                    try {
                        JSONObject object = new JSONObject(result);
                        Log.e("待结算金额其他", jiangList.size() + "");
                        if (object.getInt("status") == 200) {
                            int totalpage = object.getInt("totalpage") - 1;
                            int pageno = object.getInt("pageno");
                            if (totalpage > pageno) {
                                listView_qita.setPullLoadEnable(true);
                            } else {
                                listView_qita.setPullLoadEnable(false);
                            }
                            if (pageno == 0) {
                                jiangList.clear();
                                listView_qita.stopRefresh();
                            }
                            JSONArray array = object.getJSONArray("lists");
                            if (array.length() == 0 && page == 0) {
                                layout_zwsj.setVisibility(View.VISIBLE);
                            } else {
                                layout_zwsj.setVisibility(View.GONE);
                            }
                            for (int i = 0; i < array.length(); i++) {
                                jiangList.add(array.getJSONObject(i));
                            }
                            jiangAdapter.notifyDataSetChanged();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 1002:
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    listView_qita.stopRefresh();
                    if (page > 0) page--;
                    break;

            }
        }
    };

    /**
     * Feeds all three lists from jiangList; each row fills four text views from the JSON keys
     * chosen by djsType, so rows and djsType must come from the same tab.
     */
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
            // Reuses a recycled row and its ViewHolder when offered, so findViewById runs only
            // when a new row is inflated.
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.layout_djsje_item, null);
                viewHolder = new ViewHolder();
                viewHolder.tv1 = convertView.findViewById(R.id.tv1);
                viewHolder.tv2 = convertView.findViewById(R.id.tv2);
                viewHolder.tv3 = convertView.findViewById(R.id.tv3);
                viewHolder.tv4 = convertView.findViewById(R.id.tv4);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // optString yields an empty string for a missing key, so a row read with another tab's
            // keys shows blanks instead of failing; e.g. djsType 1 shows odd_numbers,
            // createtime_str, type_name and price.
            if (djsType == 0) {
                viewHolder.tv1.setText(jiangList.get(position).optString("orderid"));
                viewHolder.tv2.setText(jiangList.get(position).optString("createtime_str1"));
                viewHolder.tv3.setText(jiangList.get(position).optString("ordertype"));
                viewHolder.tv4.setText(jiangList.get(position).optString("order_money"));
            } else if (djsType == 1) {
                viewHolder.tv1.setText(jiangList.get(position).optString("odd_numbers"));
                viewHolder.tv2.setText(jiangList.get(position).optString("createtime_str"));
                viewHolder.tv3.setText(jiangList.get(position).optString("type_name"));
                viewHolder.tv4.setText(jiangList.get(position).optString("price"));
            } else if (djsType == 2) {
                viewHolder.tv1.setText(jiangList.get(position).optString("title"));
                viewHolder.tv2.setText(jiangList.get(position).optString("createtime"));
                viewHolder.tv3.setText(jiangList.get(position).optString("content"));
                viewHolder.tv4.setText(jiangList.get(position).optString("money"));
            }

            return convertView;
        }

        private class ViewHolder {
            private TextView tv1;
            private TextView tv2;
            private TextView tv3;
            private TextView tv4;
        }
    }
}
