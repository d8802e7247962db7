/*
 * Drives the order hall screen: a ViewPager of four pages holding personal orders (three lists
 * with status filter grids), polled push orders to grab, bidding orders, and business orders. Most
 * requests go through HttpRequest, whose returned long is kept in a flag_ field; onHttpSuccess and
 * onHttpFail match an incoming flag against those fields and post the JSON text to a per-request
 * Handler, which parses it and refreshes the list and adapter it owns. Other calls use OkGo
 * callbacks directly, including the five-second push poll started in onCreate. The isWork flag,
 * persisted as "iswork", decides whether polled orders are shown.
 */
package com.jalvavan.master.ui.hall;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.material.tabs.TabItem;
import com.google.android.material.tabs.TabLayout;
import com.jalvavan.master.activitys.BaseActivity;
import com.jalvavan.master.adapters.BusGvAdapter;
import com.jalvavan.master.adapters.HallCtAdapter;
import com.jalvavan.master.adapters.HallEBAdapter;
import com.jalvavan.master.adapters.HallMyAdapter;
import com.jalvavan.master.adapters.PushOrderAdapter;
import com.jalvavan.master.info.EBIndentInfo;
import com.jalvavan.master.info.HallBusInfo;
import com.jalvavan.master.info.JDHallInfo;
import com.jalvavan.master.info.SkillAuthBean;
import com.jalvavan.master.ui.common.XListView;
import com.jalvavan.master.utils.AppDownloadManager;
import com.jalvavan.master.utils.IFlyTTS;
import com.jalvavan.master.utils.LogUtils;
import com.jalvavan.master.views.DayRemindDialog;
import com.jalvavan.master.views.MyGridView;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import com.google.gson.reflect.TypeToken;
import com.jalvavan.master.BaseApplication;
import com.jalvavan.master.R;
import com.jalvavan.master.activitys.IndentConfirmActivity;
import com.jalvavan.master.http.HttpRequest;
import com.jalvavan.master.info.DataInfo;
import com.jalvavan.master.info.Results;
import com.jalvavan.master.utils.AppValidationMgr;
import com.jalvavan.master.utils.CommonUtil;
import com.jalvavan.master.utils.SharedPreferenceUtil;
import com.jalvavan.master.utils.SpannableStringUtils;
import java.io.IOException;
import java.util.Collection;
import org.json.JSONArray;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import androidx.annotation.NonNull;
import com.baidu.location.BDLocation;
import com.baidu.location.Poi;
import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.jalvavan.master.fragments.RegisterActivity;
import com.jalvavan.master.utils.BaiduMapUtils;
import com.jalvavan.master.utils.RxTimerUtil;
import com.jalvavan.master.utils.SharedPreUtils;
import android.Manifest;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.xuexiang.xupdate.XUpdate;
import com.xuexiang.xupdate.utils.UpdateUtils;
import com.jalvavan.master.activitys.BillSendActivity;
import com.jalvavan.master.activitys.FenxiaoActivity;
import com.jalvavan.master.activitys.IndentStatusActivity;
import com.jalvavan.master.activitys.IndentStatusPtActivity;
import com.jalvavan.master.activitys.IndentStatusZbActivity;
import com.jalvavan.master.activitys.PtHeYanActivity;
import com.jalvavan.master.activitys.ZbHeYanActivity;
import com.jalvavan.master.http.DownloadService;
import com.jalvavan.master.http.HttpParamsUtils;
import com.jalvavan.master.info.PushOrderInfo;
import com.jalvavan.master.ui.message.NoticeActivity;
import com.jalvavan.master.update.CustomUpdateParser;
import java.util.Map;
import cn.jpush.android.api.JPushInterface;
import com.iflytek.cloud.SpeechUtility;
import com.jalvavan.master.ui.common.DialogUtil;
import com.jalvavan.master.ui.vieorder.MasterOfferActivity;
import com.jalvavan.master.utils.CalculateUtils;
import com.jalvavan.master.utils.ICallBack;
import com.jalvavan.master.utils.TagAliasOperatorHelper;
import com.lzy.okgo.request.PostRequest;
import com.jalvavan.master.info.QiangDanPush;
import com.jalvavan.master.utils.AppDateMgr;
import com.jalvavan.master.views.SkillAuthDialog;
import java.util.Date;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.simple.spiderman.SpiderMan;
import androidx.core.content.ContextCompat;
import com.jalvavan.master.activitys.OrderPushSetActivity;
import com.jalvavan.master.activitys.RegisterCheckActivity;
import com.jalvavan.master.activitys.WorkerCentreActivity;
import com.jalvavan.master.ui.WebActivity;
import com.jalvavan.master.ui.vieorder.OfferRecordActivity;
import com.jalvavan.master.ui.vieorder.OfferSetActivity;
import com.jalvavan.master.utils.AnimationController;
import com.jalvavan.master.utils.MeasureUtil;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.Spanned;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.PopupWindow;
import androidx.core.app.NotificationCompat;
import com.jalvavan.master.ui.login.LoginActivity;
import com.jalvavan.master.utils.AppManager;
import com.jalvavan.master.utils.TimeUtil;
import android.view.KeyEvent;
import com.jalvavan.master.activitys.PICCActivity;

/**
 * Every view wired with setOnClickListener(this) lands in the single onClick switch below, so a
 * new button needs both the listener call and a case there. initJpush hands this instance to
 * MyReceiver.setJpushListener as its JpushInter.
 */
public class IndentHallActivity extends BaseActivity implements View.OnClickListener, MyReceiver.JpushInter {

    /**
     * Tab strip on the business page; initView bolds the first tab and the listener toggles bold
     * as tabs are selected and unselected.
     */
    private TabLayout mTabLayoutBus;
    private ViewPager mViewPager;
    /**
     * Pager pages in display order: index 0 personal orders, 1 grab orders, 2 bidding, 3 business.
     * push_tab values, setCurrentItem calls and the onPageSelected switches all address pages by
     * these indices, so reordering the adds in initView changes every one of them.
     */
    private List<View> mViews = new ArrayList<>();
    /**
     * iv_no_indent is a single empty-state view shared by the three personal lists, so whichever
     * list handler or sub-tab click runs last decides its visibility; iv_eb_indent belongs to the
     * business list alone.
     */
    private View iv_no_indent, iv_eb_indent;
    private TabItem tabItem1, tabItem2, tabItem3;
    /**
     * Adapters for myList, myList2 and myList3, built in initListView with the same row layout and
     * mode values 0, 1 and 2.
     */
    private HallMyAdapter tabAdapter, tabAdapter2, tabAdapter3;
    /**
     * Rows of the first personal list, rebuilt by indentHandler from the response's "lists" array;
     * chaoshi scans only this list and ebList for the thirty-minute alert.
     */
    private List<IndentInfo> myList = new ArrayList<>();//我的单子集合
    private XListView myListView, myListView2, myListView3;

    /**
     * Business rows, appended by ebHandler from the Gson-parsed EBIndentInfo; chaoshi also reads
     * their make_time and status.
     */
    private List<EBIndentInfo.DataBean> ebList = new ArrayList<>();//E保单
    private XListView ebListView;
    private HallCtAdapter ctAdapter;
    private XListView ctListView;
    private HallEBAdapter ebAdapter;

    /**
     * Set by updateHandler: true while an update dialog has been offered. billHandler opens the
     * bill dialog only while this is false, so the two dialogs never stack.
     */
    private boolean isUpdate;
    private ImageButton btn_indent_hall_voice;
    private TextView tv_systemtime;
    private Button btn_rest;
    private Button btn_set;
    private TextView btn_tab_grab_jingdan;
    private TextView btn_tab_grab_single;
    private TextView btn_indent_hall_eb;
    private TextView btn_my_indent_hall_tab;
    /**
     * Time of the last back press in milliseconds; exit() compares the clock against it with a
     * 2000 ms window.
     */
    private long exitTime;
    private ImageButton btn_indent_hall_worker_centre;

    /**
     * The push order that a grab acts on. httpRequestPush sets it to null at the start of every
     * poll, and only updateContent or initSelected set it again, so sendOrderStatus and
     * httpRequestQd see null until a poll returns orders.
     */
    private PushInfo mQiangDan;
    private ImageView iv_qiangdan;
    /**
     * Backing list of mPushOrderAdapter. updateContent always appends one blank PushInfo after the
     * real orders, which the scroll listener and setText account for.
     */
    private List<PushInfo> mPushOrders = new ArrayList<>();
    private PushOrderAdapter mPushOrderAdapter;
    private LinearLayout mLL_my;
    private FrameLayout mFL_qiangdan, mFL_xiaban, mFL_set;
    private CardView card_scm_hyd, card_scm_azd;
    private TextView tv_scm_hyd, tv_scm_azd;
    /**
     * Progress dialog shown by loadIndent, loadIndent2, loadIndent3 and the business grid; each
     * list handler dismisses whatever instance is current when its reply arrives.
     */
    private Dialog dialog_indent;
    private ImageView img_jd, img_qd, img_sj, img_gr;

    // 语音合成对象
    private IFlyTTS mIFlyTTS = null;
    private int voice_type = 0;
    private AudioManager audioManager = null;
    /**
     * mGVSwitch filters business orders; the three My grids filter the three personal lists, and
     * the grd, ptd and zbd tab clicks keep exactly one of those three visible.
     */
    private MyGridView mGVSwitch, mGVSwitchMy, mGVSwitchMy2, mGVSwitchMy3;
    private BusGvAdapter mBusGvAdapter, mMyGvAdapter, mMyGvAdapter2, mMyGvAdapter3;
    /**
     * Statistics on the bidding page; ShiFuInfoHandler and refreshOnlineTime write the same values
     * into the matching _qd views on the grab page.
     */
    private TextView tv_acceptrate, tv_zaixianshichang, tv_jingdanlv,
            tv_jiedanlv, tv_jinrishouru, tv_jinridingdan, tv_bjd;
    private ImageView btn_indent_hall_notice_skill;
    /**
     * Latest reply of httpRequestSkillAuth; it stays null until that request succeeds, and
     * showSkillAuthDialog returns false for null so grabbing is not blocked before the first
     * reply.
     */
    private SkillAuthBean skillAuthBean;

    /**
     * Cell data for the three personal filter grids and the business grid. Each handler clears and
     * refills its list in place, because the BusGvAdapter built on the first reply keeps a
     * reference to this same list instance.
     */
    private List<HallBusInfo> hallMyInfos = new ArrayList<>();
    private List<HallBusInfo> hallMyInfos2 = new ArrayList<>();
    private List<HallBusInfo> hallMyInfos3 = new ArrayList<>();
    private List<HallBusInfo> hallBusInfos = new ArrayList<>();

    private PagerAdapter mAdapter;

    private LinearLayout zbdLayout;
    private TextView zbdText;
    private View zbdLine;
    private LinearLayout ptdLayout;
    private TextView ptdText;
    private View ptdLine;
    private FloatingActionMenu floatingActionMenu;
    private FloatingActionButton mFabRecord;
    private FloatingActionButton mFabDes;
    private FloatingActionButton mFabSet;
    /**
     * Bidding page headline showing how many orders can be quoted; set to zero in initView and
     * httpJd and to the server count in jdHandler.
     */
    private TextView mTextJDNumber;
    /**
     * Progress dialog from sendOrderStatus, dismissed by grabHandler on both success (1001) and
     * failure (1002).
     */
    private Dialog grab_dialog;
    private TextView tv_jdLv;
    private TextView tvJDSystemtime;
    private TextView tvJDJdLv;
    private TextView tvJDAcceptrate;
    /**
     * Player shared by videoHandler and playPushOrder. playPushOrder, the rest button and
     * onDestroy stop and release it; onPause only pauses it.
     */
    private MediaPlayer mediaPlayer;

    private TextView grdText;
    private LinearLayout grdLayout;
    private View grdLine;
    private TextView tv_jinrishouru_qd;
    private TextView tv_zaixianshichang_qd;
    private TextView tv_jingdanlv_qd;
    private TextView tv_jiedanlv_qd;
    private TextView tv_jinridingdan_qd;
    private ImageButton mIbRefreshAddressQd;
    private TextView mTvAddressQd;
    AppDownloadManager mDownloadManager;

    private CardView card_bjd;

    private ImageButton mIbRefreshAddress;
    private TextView mTvAddress;
    private FrameLayout layout_text;

    public static AlertDialog updateDialog;
    /**
     * Created once in initView; httpRequestRemind fills and shows it, and its buttons move the
     * pager to pages 0, 3 or 2.
     */
    private DayRemindDialog dayRemindDialog;

    private Button btn_grab_single;

    private AlertDialog dialog;
    /**
     * Obtained lazily on the first showNotification call and kept for later ones.
     */
    NotificationManager mNotificationManager;
    /**
     * One RemoteViews reused for every notification; showNotification rewrites all four or eight
     * text slots each time.
     */
    private RemoteViews mRemoteViews;
    /**
     * Static, so the counter is shared by all instances; each notify uses the current value and
     * then increments it, so every notification gets a new id.
     */
    private static int notificationId = 1;
    private RecyclerView mRvPushOrder;
    /**
     * Index into mPushOrders of the selected push order. httpRequestPush resets it to 0 before
     * every poll, and the scroll listener moves it to the first visible row or to the last real
     * order at the bottom.
     */
    private int mCurPosition = 0;
    /**
     * Status codes sent to myOrder, myOrder2 and myOrder3. They start at 0, which equals the type
     * of each grid's first cell, and change to the tapped cell's type parsed with
     * Integer.parseInt.
     */
    private int myIndentStatus;
    private int myIndentStatus2;
    private int myIndentStatus3;
    /**
     * Built once on first use with a fixed message; outLogin(String) replaces the message before
     * every show.
     */
    private com.jalvavan.master.views.AlertDialog mOutLoginDialog;
    boolean flag_one;
    /**
     * Set by chaoshi when an order falls inside the thirty-minute window, and reset to false after
     * the alert sound plays.
     */
    private boolean isTixi;
    /**
     * Thirty minutes in milliseconds: 30 × 60 × 1000 = 1,800,000, the same window chaoshi writes
     * as 0.5 * 60 * 60 * 1000.
     */
    private static final long csTime = 30 * 60 * 1000L;

    /**
     * myTostShow makes the next successful list reply show the 数据加载成功 toast once; every refresh,
     * load-more and server-side change sets it, and the handler that consumes it clears it.
     */
    private boolean newJpush, myTostShow;

    /**
     * Rotation of the tapped refresh-address button. onClick cancels any previous one before
     * starting a new spin, and requestPermissionOne cancels it one second after a location fix.
     */
    private ObjectAnimator objectAnimator;
    private Animation animation;
    /**
     * Text of the last list shown in the notification; an identical list on the next poll is
     * skipped so the notification is not reposted every five seconds.
     */
    private String mNotificationMsg;

    /**
     * Pager index requested by the launching intent, 0 to 3; it defaults to 1, the grab page, and
     * dayRemindDialog also sets it before calling pageTab.
     */
    private int push_tab;

    /**
     * Redirect code from the launching intent: 5 opens NoticeActivity with the intent's
     * message_id, 20 opens FenxiaoActivity, anything else stays here.
     */
    private int push_type;

    String startTime;

    private int tab;
    /**
     * Ticker built by setTime and started by getTime; it must be assigned before getTime runs.
     */
    Thread thread;

    /**
     * Each flag_ field holds the value returned by the latest HttpRequest call of its kind.
     * onHttpSuccess routes a reply only when its flag equals one of these, so a reply to a call
     * whose flag was since overwritten matches nothing and is dropped.
     */
    private long flag_jd;
    private long flag_grab;
    private long flag_update;
    private long flag_order_num;
    private long flag_order_num2;
    private long flag_order_num3;
    private long flag_eb;
    private long flag_indent;
    private long flag_indent2;
    private long flag_indent3;
    private long flag_exit;

    /**
     * Zero-based page numbers for the first personal list, the bidding adapter's counterpart and
     * the business list. Refresh sets them to 0 and load-more increments them before requesting.
     */
    private int page;
    private int ctpage;
    private int ebPage;
    private long flag_shifu_info;
    private long flag_billCheck;
    private long flag_video;
    private long flag_gps;
    private long flag_work;
    /**
     * Flag of the last setPlaygroupOrderStatus call from the second list's popup; its reply goes
     * to setPlaygroupOrderStatusHandler.
     */
    private long playgroup_order_status;
    /**
     * Mirrors the "iswork" preference. animationQd loads it; wordOrder sets it true and the rest
     * button sets it false, writing the preference in both cases.
     */
    private boolean isWork;

    /**
     * voiceOpt applies the current value, stores it, then inverts it, so between taps this field
     * holds the state the next tap will apply. Trace: stored true, onCreate applies open, saves
     * true and leaves false; the next tap applies closed, saves false and leaves true.
     */
    private boolean VOICE_OPEN = true;
    /**
     * Zero-based pages of the second and third personal lists, reset on refresh and by onResume,
     * incremented on load-more.
     */
    int page2 = 0;
    int page3 = 0;
    /**
     * Id of the push order whose audio initLatLng last started; audio replays only when the order
     * at mCurPosition has a different id. wordOrder sets -1 so the first poll after starting work
     * always plays.
     */
    private int mPlayPushOrderID = 0;
    /**
     * Bidding rows; the one-second runnable keeps redrawing them while any is younger than 24
     * hours.
     */
    private List<JDHallInfo> mJdList = new ArrayList<>();
    /**
     * Bidding page number, one-based unlike the other lists: refresh and page switches reset it to
     * 1, and jdHandler increments it after each successful page.
     */
    private int pageIndexJd = 1;
    private List<IndentInfo> myList2 = new ArrayList<>();
    private List<IndentInfo> myList3 = new ArrayList<>();

    /**
     * 收到 1001 时刷新在线时长
     */
    Handler setTimeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The thread from setTime sends 1001 every ten seconds, so the online-time views are
            // recomputed from TimeUtil each time rather than counted locally.
            if (msg.what == 1001) {
                refreshOnlineTime();
            }
        }
    };

    /**
     * 我的订单各状态数量，填充状态切换表格
     */
    private Handler numHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // 1001 is the only code onHttpSuccess sends for flag_order_num; other codes are
            // ignored.
            if (msg.what == 1001) {
                String result = (String) msg.obj;
                LogUtils.d("result11111" + result);
                try {
                    // Counts sit at the top level of this reply, unlike numHandler2 and
                    // numHandler3, which read them from a "data" object. optString gives an empty
                    // string for any missing count.
                    JSONObject object = new JSONObject(result);
                    String all = object.optString("all");
                    String confirm = object.optString("confirm");
                    String arrive = object.optString("arrive");
                    String hangup = object.optString("hangup");
                    String single = object.optString("single");
                    String success = object.optString("success");
                    // Refilled in place rather than replaced, because mMyGvAdapter holds this
                    // exact list and later replies only notify it.
                    hallMyInfos.clear();
                    // Builds exactly six cells, i from 0 to 5. type is the code sent as
                    // myIndentStatus when the cell is picked, number the count text and des the
                    // label; for this list the types are 0, 7, 5, 10, -1 and 6 in that order.
                    for (int i = 0; i <= 5; i++) {
                        HallBusInfo info = new HallBusInfo();
                        if (i == 0) {
                            info.type = "0";
                            info.number = all;
                            info.des = "全部";
                        } else if (i == 1) {
                            info.type = "7";
                            info.number = confirm;
                            info.des = "已确认";
                        } else if (i == 2) {
                            info.type = "5";
                            info.number = arrive;
                            info.des = "已到达";
                        } else if (i == 3) {
                            info.type = "10";
                            info.number = hangup;
                            info.des = "已挂起";
                        } else if (i == 4) {
                            info.type = "-1";
                            info.number = single;
                            info.des = "已转单";
                        } else if (i == 5) {
                            info.type = "6";
                            info.number = success;
                            info.des = "已完成";
                        }
                        hallMyInfos.add(info);
                    }
                    // Adapter and click listener are created only on the first reply; later
                    // replies just refresh the counts, so the selected cell and myIndentStatus
                    // survive reloads.
                    if (mMyGvAdapter == null) {
                        mMyGvAdapter = new BusGvAdapter(mActivity, hallMyInfos);
                        mGVSwitchMy.setAdapter(mMyGvAdapter);
                        mMyGvAdapter.setSelectIndex(0);
                        // Initial filter is the first cell's type, 0, matching the field's default
                        // so the first loadData request and the grid agree.
                        myIndentStatus = Integer.parseInt(hallMyInfos.get(0).type);
                        mGVSwitchMy.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Tapping the selected cell does nothing. Another cell sets its
                                // type as the filter, restarts at page 0 and calls loadIndent,
                                // which shows the progress dialog that indentHandler later
                                // dismisses.
                                if (mMyGvAdapter.getSelectIndex() != position) {
                                    mMyGvAdapter.setSelectIndex(position);
                                    myIndentStatus = Integer.parseInt(hallMyInfos.get(position).type);
                                    page = 0;
                                    loadIndent();
                                }
                            }
                        });
                    }
                    // Runs on every reply so new counts appear even when the adapter already
                    // existed.
                    mMyGvAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * 第二个订单列表的各状态数量
     */
    Handler numHandler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Reply to flag_order_num2, the second personal list's counts.
            if (msg.what == 1001) {
                String result = (String) msg.obj;
                try {
                    // getJSONObject throws JSONException when "data" is missing; the catch below
                    // only prints it, leaving hallMyInfos2 and the grid as they were.
                    JSONObject jsonObject = new JSONObject(result).getJSONObject("data");
                    String all = jsonObject.optString("all");
                    String confirm = jsonObject.optString("confirm");
                    String arrive = jsonObject.optString("arrive");
                    String hangup = jsonObject.optString("hangup");
                    String changeorder = jsonObject.optString("changeorder");
                    String finish = jsonObject.optString("finish");
                    hallMyInfos2.clear();
                    // Six cells with types 0 to 5 in order; these are sent as myIndentStatus2 to
                    // myOrder2.
                    for (int i = 0; i <= 5; i++) {
                        HallBusInfo info = new HallBusInfo();
                        if (i == 0) {
                            info.type = "0";
                            info.number = all;
                            info.des = "全部";
                        } else if (i == 1) {
                            info.type = "1";
                            info.number = confirm;
                            info.des = "已确认";
                        } else if (i == 2) {
                            info.type = "2";
                            info.number = arrive;
                            info.des = "已到达";
                        } else if (i == 3) {
                            info.type = "3";
                            info.number = hangup;
                            info.des = "已挂起";
                        } else if (i == 4) {
                            info.type = "4";
                            info.number = changeorder;
                            info.des = "已转单";
                        } else if (i == 5) {
                            info.type = "5";
                            info.number = finish;
                            info.des = "已完成";
                        }
                        hallMyInfos2.add(info);
                    }
                    // Same one-time setup as numHandler: the first reply builds the adapter and
                    // listener, and picking a cell resets page2 and calls loadIndent2.
                    if (mMyGvAdapter2 == null) {
                        mMyGvAdapter2 = new BusGvAdapter(mActivity, hallMyInfos2);
                        mGVSwitchMy2.setAdapter(mMyGvAdapter2);
                        mMyGvAdapter2.setSelectIndex(0);
                        myIndentStatus2 = Integer.parseInt(hallMyInfos2.get(0).type);
                        mGVSwitchMy2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                if (mMyGvAdapter2.getSelectIndex() != position) {
                                    mMyGvAdapter2.setSelectIndex(position);
                                    myIndentStatus2 = Integer.parseInt(hallMyInfos2.get(position).type);
                                    page2 = 0;
                                    loadIndent2();
                                }
                            }
                        });
                    }
                    mMyGvAdapter2.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * 质保单各状态数量
     */
    Handler numHandler3 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Reply to flag_order_num3, the third personal list's counts, read from "data" like
            // numHandler2.
            if (msg.what == 1001) {
                String result = (String) msg.obj;
                LogUtils.d("result质保单统计==================" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result).getJSONObject("data");
                    String all = jsonObject.optString("all");
                    String confirm = jsonObject.optString("confirm");
                    String arrive = jsonObject.optString("arrive");
                    String hangup = jsonObject.optString("hangup");
                    String revoke = jsonObject.optString("revoke");
                    String finish = jsonObject.optString("finish");
                    hallMyInfos3.clear();
                    // Six cells with types 0 to 5; the fifth cell reads "revoke" and is labelled
                    // 已撤单 where the second list reads "changeorder" and says 已转单.
                    for (int i = 0; i <= 5; i++) {
                        HallBusInfo info = new HallBusInfo();
                        if (i == 0) {
                            info.type = "0";
                            info.number = all;
                            info.des = "全部";
                        } else if (i == 1) {
                            info.type = "1";
                            info.number = confirm;
                            info.des = "已确认";
                        } else if (i == 2) {
                            info.type = "2";
                            info.number = arrive;
                            info.des = "已到达";
                        } else if (i == 3) {
                            info.type = "3";
                            info.number = hangup;
                            info.des = "已挂起";
                        } else if (i == 4) {
                            info.type = "4";
                            info.number = revoke;
                            info.des = "已撤单";
                        } else if (i == 5) {
                            info.type = "5";
                            info.number = finish;
                            info.des = "已完成";
                        }
                        hallMyInfos3.add(info);
                    }
                    if (mMyGvAdapter3 == null) {
                        mMyGvAdapter3 = new BusGvAdapter(mActivity, hallMyInfos3);
                        mGVSwitchMy3.setAdapter(mMyGvAdapter3);
                        mMyGvAdapter3.setSelectIndex(0);
                        myIndentStatus3 = Integer.parseInt(hallMyInfos3.get(0).type);
                        mGVSwitchMy3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                if (mMyGvAdapter3.getSelectIndex() != position) {
                                    mMyGvAdapter3.setSelectIndex(position);
                                    myIndentStatus3 = Integer.parseInt(hallMyInfos3.get(position).type);
                                    page3 = 0;
                                    loadIndent3();
                                }
                            }
                        });
                    }
                    mMyGvAdapter3.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    // 竞单列表请求回调
    Handler jdHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Reply to flag_jd from httpJd; only 1001 is handled.
            switch (msg.what) {
                case 1001:
                    String result = (String) msg.obj;
                    LogUtils.d("result竞单列表==================" + result);

                    // fromJson with a List<JDHallInfo> type token leaves results.data typed as a
                    // list, hence the raw List and Collection casts below.
                    Results results = Results.fromJson(result, new TypeToken<List<JDHallInfo>>() {
                    }.getType());
                    if (results.isStatus() && results.data != null) {
                        // Restarts the one-second redraw on every successful page; removing first
                        // keeps a single pending copy of runnable on handler.
                        handler.removeCallbacks(runnable);
                        handler.postDelayed(runnable, 1000);

                        String count = results.getCount();

                        // pageIndexJd 1 means a refresh, so old rows go and the pull header stops;
                        // later pages append.
                        if (pageIndexJd == 1) {
                            mJdList.clear();
                            ctListView.stopRefresh();
                        }
                        // Load-more stays enabled while a page returns rows; an empty page
                        // disables it.
                        if (((List) results.data).size() > 0) {
                            ctListView.setPullLoadEnable(true);
                        } else {
                            ctListView.setPullLoadEnable(false);
                        }
                        mJdList.addAll((Collection) results.data);
                        ctAdapter.notifyDataSetChanged();
                        // Advanced only after a successful page, so a failed load-more retries the
                        // same page number next time.
                        pageIndexJd++;

                        // count comes from the reply rather than mJdList.size(), so the headline
                        // shows the server's total even before every page is loaded; the number is
                        // drawn 1.5 times larger in the main colour.
                        SpannableStringBuilder mBuilder = SpannableStringUtils.getBuilder("您当前共有")
                                .append(" " + count + " ").setProportion(1.5f).setForegroundColor(getResources().getColor(R.color.main_color))
                                .append("个订单可报价").create();
                        mTextJDNumber.setText(mBuilder);
                    } else {
                        // 第一页刷新，没有数据，提示
                        if (pageIndexJd == 1 && "暂无数据".equals(results.getMessage())) {
                            // Reached only for a first-page reply whose message is exactly 暂无数据;
                            // other failures keep the current rows and headline and only stop
                            // loading below.
                            mJdList.clear();
                            ctAdapter.notifyDataSetChanged();

                            SpannableStringBuilder mBuilder = SpannableStringUtils.getBuilder("您当前共有")
                                    .append(" " + 0 + " ").setProportion(1.5f).setForegroundColor(getResources().getColor(R.color.main_color))
                                    .append("个订单可报价").create();
                            mTextJDNumber.setText(mBuilder);

                        }
                        // Every failure stops the refresh header and turns off load-more.
                        ctListView.stopRefresh();
                        ctListView.setPullLoadEnable(false);
                    }
                    break;
            }
        }
    };
    /**
     * Main-thread handler that schedules runnable; jdHandler, httpJd and onDestroy start or remove
     * its callbacks.
     */
    private Handler handler = new Handler();

    /**
     * Type of the selected business grid cell, passed to ebOrder by loadEB; it starts as the same
     * empty string as the first cell's type in initBugMenu.
     */
    private String ebStatus = "";

    @SuppressWarnings("static-access")
    // 监听禁用终端回调
    @SuppressLint("HandlerLeak")
    private Handler exitHandler = new Handler() {
        @Override
        @SuppressWarnings("deprecation")
        public void handleMessage(Message msg) {
            // Receives flag_exit replies, which come from the Logout request in outLogin().
            String result = (String) msg.obj;
            try {
                LogUtils.d("exitHandler:" + result);
                JSONObject object = new JSONObject(result);
                int status = object.optInt("status");
                // Status 200 wipes SharedPreferenceUtil, clears MyReceiver's notifications and
                // exits through BaseApplication; -100 only shows the decoded errmsg.
                if (status == 200) {
                    // 清除数据
                    SharedPreferenceUtil.getInstance(mActivity).delete();
                    // 清除消息通知
                    if (MyReceiver.mNotificationManager != null) {
                        MyReceiver.mNotificationManager.cancelAll();
                    }
                    BaseApplication.getInstance().exit(mActivity);
                } else if (status == -100) {
                    String errmsg = CommonUtil.unicodeToChinese(object.optString("errmsg"));
                    CommonUtil.myToastA(mActivity, errmsg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };
    Handler gpsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String result = (String) msg.obj;
            try {
                // Empty text returns before JSON parsing; any exception while parsing is caught by
                // the broad catch below.
                if (AppValidationMgr.isEmpty(result)) {
                    return;
                }
                JSONObject object = new JSONObject(result);
                int status = object.optInt("status");
                // Success is only printed; there is no visible change on screen.
                if (status == 200) {
                    System.out.println("#####GPS####上传成功");
                } else if (status == -100) {
                    String errmsg = CommonUtil.unicodeToChinese(object.optString("errmsg"));
                    CommonUtil.myToastA(mActivity, errmsg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /*
     * gps上传--over
     *****/

    // 1. 查询拼团订单列表回调
    @SuppressLint("HandlerLeak")
    Handler indentHandler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    // Dismissed first so the dialog closes even when parsing then fails.
                    if (dialog_indent != null) {
                        dialog_indent.dismiss();
                    }
                    String result = (String) msg.obj;
                    LogUtils.d("个人订单拼团result:" + result);
                    try {
                        JSONObject object = new JSONObject(result);
                        int status = object.optInt("status");
                        if (status == 200) {
                            // pageno is the page just returned and totalpage the page count;
                            // load-more stays on while totalpage > pageno. E.g. pageno 1 and
                            // totalpage 3 keeps it on, pageno 3 and totalpage 3 turns it off.
                            int last_page = object.optInt("pageno");
                            int page_total = object.optInt("totalpage");
                            if (page_total > last_page) {
                                myListView2.setPullLoadEnable(true);
                            } else {
                                myListView2.setPullLoadEnable(false);
                            }
                            // Page 0 is a refresh: the header stops and old rows are dropped
                            // before this page is appended.
                            if (last_page == 0) {
                                myListView2.stopRefresh();
                                myList2.clear();
                            }
                            // Consumes the one-shot toast flag set by refresh, load-more or an
                            // order change.
                            if (myTostShow) {
                                CommonUtil.myToastA(mActivity, "数据加载成功");
                                myTostShow = false;
                            }
                            JSONArray array = object.getJSONArray("data");
                            // The shared empty view shows only when page 0 is empty; an empty
                            // later page leaves it as it was.
                            if (array.length() > 0) {
                                iv_no_indent.setVisibility(View.GONE);
                            } else if (page2 == 0) {
                                iv_no_indent.setVisibility(View.VISIBLE);
                            }
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject obj = (JSONObject) array.get(i);

                                int indent_id = obj.optInt("id");
                                String indent_number = obj.optString("orderid");
                                String indent_gotime = obj.optString("ordertime");
                                String indent_status = obj.optString("order_status");
                                String is_sign = obj.optString("is_sign");
                                String type = obj.optString("type");
                                int finish_status = obj.optInt("finish_status");
                                String add_time = obj.optString("createtime_str");
                                int is_top = obj.optInt("is_top");
                                int write_off_status = obj.optInt("write_off_status");
                                int hangup_status = obj.optInt("hangup_status");
                                int changeorder_status = obj.optInt("changeorder_status");
                                int arrive_status = obj.optInt("arrive_status");
                                int confirm_status = obj.optInt("confirm_status");
                                System.out.println("订单状态：" + indent_status);
                                String overtext = obj.optString("overtext");
                                String ly = obj.optString("ly");
                                String lyIcon = obj.optString("lyicon");
                                // ordertime gets "000" appended, turning a seconds count into
                                // milliseconds as text, e.g. 1700000000 becomes 1700000000000.
                                myList2.add(new IndentInfo(indent_id, indent_number, indent_gotime + "000", add_time, type,
                                        is_sign, finish_status, is_top, write_off_status, hangup_status, changeorder_status,
                                        arrive_status, confirm_status, ly, lyIcon,
                                        overtext));
                            }
                            // chaoshi scans myList and ebList, not myList2, so this call only
                            // repeats the alert check after the second list loads.
                            chaoshi();
                            tabAdapter2.notifyDataSetChanged();
                        } else if (status == -100) {
                            String errmsg = CommonUtil.unicodeToChinese(object.optString("errmsg"));
                            CommonUtil.myToastA(mActivity, errmsg);
                        } else if (status == -200) {
                            String errmsg = CommonUtil.unicodeToChinese(object.optString("errmsg"));
                            CommonUtil.myToastA(mActivity, errmsg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 1002:
                    if (dialog_indent != null) {
                        dialog_indent.dismiss();
                    }
                    break;
            }
        }
    };
    /******
     * 拼团订单处理完成后执行请求---查询拼团订单列表 over
     ******/

    Handler setPlaygroupOrderStatusHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String result = (String) msg.obj;
            try {
                JSONObject object = new JSONObject(result);
                int status = object.optInt("status");
                // After a sign or top change on the second list, reloads its first page with the
                // toast flag set so the user sees the reload finish.
                if (status == 200) {
                    toast(object.optString("message"));
                    myTostShow = true;
                    page2 = 0;
                    flag_indent2 = HttpRequest.myOrder2(mActivity, DataInfo.UID, page2, myIndentStatus2);
                } else if (status == -100) {
                    String errmsg = CommonUtil.unicodeToChinese(object.optString("errmsg"));
                    CommonUtil.myToastA(mActivity, errmsg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    // 请求停单语音回调
    @SuppressLint("HandlerLeak")
    private Handler videoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    String result = (String) msg.obj;
                    LogUtils.d("videoHandler result==================================================" + result);
                    try {
                        JSONObject object = new JSONObject(result);
                        int status = object.optInt("status");
                        // On 200, "data" is played as a media source; prepare() is the synchronous
                        // form, so start follows directly, while playPushOrder prepares
                        // asynchronously.
                        if (status == 200) {
                            try {
                                mediaPlayer = new MediaPlayer();
                                mediaPlayer.setDataSource(object.optString("data"));
                                mediaPlayer.prepare();
                                mediaPlayer.start();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    /**
     * app检查更新回调
     */
    private Handler updateHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    // App检测更新回调
                    String result = (String) msg.obj;
                    LogUtils.d("app检查更新result==================================================" + result);
                    try {
                        JSONObject object = new JSONObject(result);

                        int status = object.optInt("status");
                        int isnew = object.optInt("isnew");
                        // Only status 200 with isnew 1 opens the update dialog; every other reply
                        // sets isUpdate false, which lets billHandler show its dialog.
                        if (status == 200 && isnew == 1) {
                            // 新的版本
                            String contents = object.optString("content");
                            String version = object.optString("version_name");
                            String url = object.optString("url");
                            String size = object.optString("size");
                            isUpdate = true;
                            updateDialog(mActivity, contents, version, url, size);
                        } else {
                            isUpdate = false;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    @SuppressLint("HandlerLeak")
    Handler grabHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    if (grab_dialog != null) {
                        grab_dialog.dismiss();
                    }
                    String result = (String) msg.obj;
                    LogUtils.d("抢单 result=======" + result);
                    try {
                        JSONObject object = new JSONObject(result);
                        int status = object.optInt("status");
                        // On 200 the grabbed order's id is read from detail.id and
                        // IndentConfirmActivity opens with it; getJSONObject throws if "detail" is
                        // missing, and the catch below then skips the navigation.
                        if (status == 200) {
                            // 抢单成功之后停止报讯
                            int indent = object.getJSONObject("detail").optInt("id");
                            Intent intent = new Intent(mActivity, IndentConfirmActivity.class);
                            intent.putExtra("id", indent);
                            startActivity(intent);
                            // Pausing speech stops announcements once the order has been taken.
                            mIFlyTTS.pauseSpeak();
                        } else if (status == -100) {
                            String errmsg = CommonUtil.unicodeToChinese(object.optString("errmsg"));
                            CommonUtil.myToastA(mActivity, errmsg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                // 1002 comes from onHttpFail for flag_grab and only closes the progress dialog.
                case 1002:
                    if (grab_dialog != null) {
                        grab_dialog.dismiss();
                    }
                    break;
            }
        }

    };

    // 1. 查询留单列表回调
    @SuppressLint("HandlerLeak")
    Handler indentHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    if (dialog_indent != null) {
                        dialog_indent.dismiss();
                    }
                    String result = (String) msg.obj;
                    try {
                        JSONObject object = new JSONObject(result);
                        int status = object.optInt("status");
                        // Same paging rule as indentHandler2: load-more stays on while totalpage >
                        // pageno, and pageno 0 clears the list first.
                        if (status == 200) {
                            int last_page = object.optInt("pageno");
                            int page_total = object.optInt("totalpage");
                            if (page_total > last_page) {
                                myListView.setPullLoadEnable(true);
                            } else {
                                myListView.setPullLoadEnable(false);
                            }
                            if (last_page == 0) {
                                myListView.stopRefresh();
                                myList.clear();
                            }
                            if (myTostShow) {
                                CommonUtil.myToastA(mActivity, "数据加载成功");
                                myTostShow = false;
                            }
                            JSONArray array = object.getJSONArray("lists");
                            if (array.length() > 0) {
                                iv_no_indent.setVisibility(View.GONE);
                            } else if (page == 0) {
                                iv_no_indent.setVisibility(View.VISIBLE);
                            }
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject obj = (JSONObject) array.get(i);

                                int indent_id = obj.optInt("id");
                                // order_source defaults to "1" and total_amount to 0.0 when
                                // absent; myItemClick forwards both to BillSendActivity.
                                String order_source = obj.optString("order_source", "1");
                                double total_amount = obj.optDouble("total_amount", 0.00);
                                String indent_number = obj.optString("orderid");

                                String order_type = CommonUtil.unicodeToChinese(obj.optString("ordertype"));
                                String indent_gotime = obj.optString("ordertime");
                                long go_time = obj.optLong("gototime");
                                String indent_status = obj.optString("orderstatus");
                                String indent_name = obj.optString("username");
                                String order_grab_finish_time = obj.optString("completetime");
                                String order_grab_time = obj.optString("createtime_str");
                                String placeholder = obj.optString("placeholder");
                                String cancel_status = obj.optString("status");
                                String is_flag = obj.optString("is_flag");// 是否超时
                                int order_type_status = obj.optInt("type");// 订单类型
                                int stick_limit_time = obj.optInt("top_time");
                                int status_hangup = obj.optInt("hangup_status");
                                System.out.println("订单状态：" + indent_status);
                                String overtext = obj.optString("overtext");
                                String ly = obj.optString("ly");
                                String lyIcon = obj.optString("lyicon");
                                // ordertime is padded with "000" into milliseconds; chaoshi parses
                                // this string back with string2Long and subtracts the current
                                // time.
                                myList.add(new IndentInfo(indent_id, indent_number, order_type, indent_gotime + "000", indent_status,
                                        cancel_status, order_type_status, indent_name, order_grab_finish_time,
                                        go_time, is_flag, stick_limit_time, placeholder, ly, lyIcon,
                                        status_hangup, overtext, order_grab_time, order_source, total_amount));
                            }
                            // Checks for an order within thirty minutes each time this list
                            // reloads.
                            chaoshi();
                            tabAdapter.notifyDataSetChanged();
                        } else if (status == -100) {
                            String errmsg = CommonUtil.unicodeToChinese(object.optString("errmsg"));
                            CommonUtil.myToastA(mActivity, errmsg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 1002:
                    if (dialog_indent != null) {
                        dialog_indent.dismiss();
                    }
                    break;
            }
        }
    };

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.indent_hall_activity);
        // Extras use the same defaults as onNewIntent: tab 0, push_tab 1 (the grab page) and
        // push_type 0 (no redirect).
        Intent intent = getIntent();
        tab = intent.getIntExtra("tab", 0);
        push_tab = intent.getIntExtra("push_tab", 1);
        push_type = intent.getIntExtra("push_type", 0);
        // The no-argument setIntent() below is this class's redirect helper, not
        // Activity.setIntent(Intent); it reads push_type, so it must follow the extras.
        setIntent();
        // Speech is set up before initView because other steps call mIFlyTTS and it must exist
        // first.
        initIFlyTTS();
        // initView finds every view and builds the pager; initEvents, initListView and voiceOpt
        // all dereference views it assigns, so it must run before them.
        initView();
        initEvents();
        initJpush();
        // Adapters and pull listeners go on the list views found by initView.
        initListView();
        // setTime only builds the ticker thread; getTime starts it, so the two must stay in this
        // order.
        setTime();
        getTime();
        // The saved voice state is read after initView, since voiceOpt uses the voice button and
        // audioManager that initView assigns.
        VOICE_OPEN = SharedPreferenceUtil.getInstance(mActivity).getBoolean("VOICE_OPEN");

        voiceOpt();
        pageTab();
        xUpdate();
        httpRequestRemind();
        //每隔5秒去刷新页面
        RxTimerUtil.interval(5 * 1000, new RxTimerUtil.IRxNext() {
            @Override
            public void doNext(long number) {
                LogUtils.d("==========doNext:" + number);
                httpRequestPush();
            }
        });

        // 处理 request 请求
        boolean is_Permi_Disagree = SharedPreUtils.getBoolean(this, "location_Permi_Disagree", false);
        // Skipped once the user has denied location, because onDenied stores
        // location_Permi_Disagree true; the refresh buttons still go through requestPermissionOne.
        if (!is_Permi_Disagree) {
            requestPermission();
        }

    }

    /**
     * 检查注册审核状态
     */
    private void showRegisterAuth() {
        // Both values are written by httpRegisterAuth and default to 0 when never stored.
        int is_register_audit = SharedPreUtils.getInt(this, "is_register_audit", 0);
        int registration_review = SharedPreUtils.getInt(this, "registration_review", 0);
        // The audit dialog appears when no audit has been submitted (0) or the review value is -1;
        // its positive button opens RegisterActivity in "auth" mode.
        if (is_register_audit == 0 || registration_review == -1) {

            SpannableStringBuilder char_info = SpannableStringUtils.getBuilder("请填写以下信息进行审核，审核通过后才能接单\n")
                    .setProportion(0.80f)
                    .append(" · ")
                    .setForegroundColor(Color.RED)
                    .setBold()
                    .append("服务类型\n")
                    .append(" · ")
                    .setForegroundColor(Color.RED)
                    .setBold()
                    .append("服务信息\n")
                    .create();
            // Not cancelable, so the user must pick one of the two buttons; 取消 only closes it.
            new com.jalvavan.master.views.AlertDialog(this).builder()
                  .setTitle("审核认证").setMsg(char_info, 3)
                  .setCancelable(false)
                  .setNegativeButton("取消", new View.OnClickListener() {
                      @Override
                      public void onClick(View v) {

                      }
                  }).setPositiveButton("去认证", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, RegisterActivity.class);
                    intent.putExtra("register_type", "auth");
                    startActivity(intent);
                }
            }).show();
        }

        // Any review value other than 1, including 0, clicks the rest button, which sets isWork
        // false, saves it and reports the off state with xiaban(…, 1).
        if (registration_review != 1) {  // 审核不通过 就关闭接单
            btn_rest.performClick();
        }

    }

    /**
     * 申请定位权限
     */
    private void requestPermission() {
        // With both location permissions granted it starts the daily note request and continuous
        // location; otherwise it shows the explanation dialog and asks.
        if (XXPermissions.isGranted(mActivity, Permission.ACCESS_FINE_LOCATION, Permission.ACCESS_COARSE_LOCATION)) {
            httpRequestNote();
            BaiduMapUtils.getsInstance().initContinuousSite(new BaiduMapUtils.ContinuousSiteCallBack() {
                @Override
                public void onContinuousSite(BDLocation bdLocation) {

                    String addrStr = bdLocation.getAddrStr();
                    List<Poi> poiList = bdLocation.getPoiList();

                    // The first POI name, if any, is appended to the address to make it more
                    // specific.
                    String pionName = "";
                    if (poiList != null && poiList.size() > 0) {
                        Poi poi = poiList.get(0);
                        pionName = poi.getName();
                    }
                    if (!TextUtils.isEmpty(addrStr)) {
                        // Strips the country name from the address text before showing it on both
                        // the bidding and grab pages.
                        addrStr = bdLocation.getAddrStr().replace("中国", "");
                        addrStr = addrStr + AppValidationMgr.isEmptyValue(pionName, "");
                        mTvAddress.setText(addrStr); // 更新 页面 
                        mTvAddressQd.setText(addrStr); // 更新 签单界面
                    }
                }
            });
        } else {
            // Failure text is shown before asking, so the pages never keep a stale address while
            // permission is missing.
            mTvAddress.setText("获取失败，请重新获取");
            mTvAddressQd.setText("获取失败，请重新获取");

            String char_info = "请求访问您的位置信息，以提供以下服务：\n\n"
                    + "精确地定位您当前的服务区域。\n"
                    + "方便您快速抢单，提高您的接单效率。\n"
                    + "请授权权限以继续。";
            new com.jalvavan.master.views.AlertDialog(mActivity).builder()
                    .setTitle("权限申请")
                    .setMsg(char_info, 3)
                    .setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).setPositiveButton("授权开启", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    XXPermissions.with(mActivity)
                            .permission(Permission.ACCESS_FINE_LOCATION, Permission.ACCESS_COARSE_LOCATION)
                            .request(new OnPermissionCallback() {

                                @Override
                                public void onGranted(@NonNull List<String> permissions, boolean all) {
                                    // A partial grant stops here; a full grant calls
                                    // requestPermission again, which now takes the granted branch
                                    // and starts location.
                                    if (!all) {
                                        return;
                                    }
                                    requestPermission();
                                }

                                @Override
                                public void onDenied(@NonNull List<String> permissions, boolean never) {

                                    // Any denial is stored, so onCreate stops asking on later
                                    // launches.
                                    SharedPreUtils.saveBoolean(IndentHallActivity.this, "location_Permi_Disagree", true);

                                    if (never) {
                                        // 被永久否定禁止了, 提示用户跳转到设置界面开启权限
                                        XXPermissions.startPermissionActivity(mActivity, permissions);
                                    } else {
                                        // 提示用户必须要授权
                                        toast("获取权限失败");
                                    }
                                }
                            });
                }
            }).show();

        }
    }

    @SuppressLint("HandlerLeak")
    Handler indentHandler3 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:

                    // Dismissed on both codes so a failed load never leaves the dialog open.
                    if (dialog_indent != null) {
                        dialog_indent.dismiss();
                    }
                    String get3 = (String) msg.obj;
                    try {
                        JSONObject obj = new JSONObject(get3);
                        int status = obj.optInt("status");
                        // -100：失败 200：成功 -200：服务器错误
                        if (status == 200) {
                            // Paging as in the other lists: load-more while totalpage > pageno,
                            // and pageno 0 clears myList3 and stops the header.
                            int pageidIndex = obj.optInt("pageno");
                            int pagetotal = obj.optInt("totalpage");

                            if (pagetotal > pageidIndex) {
                                myListView3.setPullLoadEnable(true);
                            } else {
                                myListView3.setPullLoadEnable(false);
                            }
                            if (0 == pageidIndex) {
                                myListView3.stopRefresh();
                                myList3.clear();
                            }
                            if (myTostShow) {
                                CommonUtil.myToastA(mActivity, "数据加载成功");
                                myTostShow = false;
                            }

                            JSONArray opers = obj.getJSONArray("data");
                            if (opers.length() > 0) {
                                iv_no_indent.setVisibility(View.GONE);
                            } else {
                                if (page3 == 0) {
                                    iv_no_indent.setVisibility(View.VISIBLE);
                                }
                            }

                            for (int i = 0; i < opers.length(); i++) {
                                JSONObject child = (JSONObject) opers.get(i);
                                int id = child.optInt("id");

                                String orderid = child.optString("orderid");
                                String ordertime = child.optString("ordertime");
                                String createtime_str = child.optString("createtime_str");  //创建时间
                                String order_status = child.optString("order_status");//获取订单状态
                                String is_sign = child.optString("is_sign");
                                String type = child.optString("type");
                                int finish_status = child.optInt("finish_status");
                                int is_top = child.optInt("is_top");//是否置顶
                                int write_off_status = child.optInt("write_off_status");
                                int hangup_status = child.optInt("hangup_status");//是否挂起
                                int changeorder_status = child.optInt("changeorder_status");//是否为改约
                                int arrive_status = child.optInt("arrive_status");
                                int confirm_status = child.optInt("confirm_status");
                                String status1 = child.optString("status");//获取订单状态
                                System.out.println("订单状态：" + order_status);
                                String overtext = child.optString("overtext");
                                String ly = child.optString("ly");
                                String lyicon = child.optString("lyicon");
                                // ordertime padded to milliseconds like the other lists; status1
                                // from the "status" field is passed too, unlike indentHandler2.
                                myList3.add(new IndentInfo(id, orderid, ordertime + "000", createtime_str, type, is_sign, finish_status, is_top, write_off_status, hangup_status, changeorder_status, arrive_status, confirm_status, status1, ly, lyicon, overtext));

                            }
                            //刷新或者加载更多是对比时间
                            chaoshi();
                            tabAdapter3.notifyDataSetChanged();
                        } else if (status == -100) {
                            String errmsg = obj.optString("errmsg");
                            String ssString = CommonUtil.unicodeToChinese(errmsg);
                            CommonUtil.myToastA(mActivity, ssString);
                        } else if (status == -200) {
                            String errmsg = obj.optString("errmsg");
                            String ssString = CommonUtil.unicodeToChinese(errmsg);
                            CommonUtil.myToastA(mActivity, ssString);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 1002:
                    if (dialog_indent != null) {
                        dialog_indent.dismiss();
                    }
                    break;

                default:
                    break;
            }
        }

    };

    Handler ebHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Any message closes a showing progress dialog, whether from the grid, a refresh or
            // onResume.
            if (dialog_indent != null && dialog_indent.isShowing()) {
                dialog_indent.dismiss();
            }

            switch (msg.what) {
                case 1001:
                    String get = (String) msg.obj;
                    // Gson maps the whole reply to EBIndentInfo, including the per-status counts
                    // initBugMenu reads.
                    EBIndentInfo bean = new Gson().fromJson(get, EBIndentInfo.class);

                    if (bean.getStatus() == 200) {
                        int pageno = Integer.valueOf(bean.getPageno());
                        // Load-more stays on only while totalpage > pageno and the page carried
                        // data.
                        if (bean.getTotalpage() > pageno && bean.getData() != null) {
                            ebListView.setPullLoadEnable(true);
                        } else {
                            ebListView.setPullLoadEnable(false);
                        }

                        // Page 0 stops the header and clears rows before appending this page.
                        if (0 == pageno) {
                            ebListView.stopRefresh();
                            ebList.clear();
                        }
                        if (bean.getData() != null) {
                            ebList.addAll(bean.getData());
                            ebAdapter.notifyDataSetChanged();
                        }
                        // Unlike the personal lists, the empty view is judged by the whole list
                        // after the append, but it is only shown on page 0.
                        if (ebList.size() > 0) {
                            iv_eb_indent.setVisibility(View.GONE);
                        } else {
                            if (ebPage == 0) {
                                iv_eb_indent.setVisibility(View.VISIBLE);
                            }
                        }

                        // Grid counts are rebuilt from the same reply, so the status numbers
                        // follow every business page load.
                        initBugMenu(bean);
                    }

                    break;
            }
        }
    };

    Boolean mflag = false;

    // 师傅在线信息：接单率、竞单率、今日订单与收入
    @SuppressLint("HandlerLeak")
    Handler ShiFuInfoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String get = (String) msg.obj;
            System.out.println("更新师傅在线信息response=============================" + get);
            try {
                JSONObject obj = new JSONObject(get);
                int status = obj.optInt("status");
                System.out.println(status);
                if (status == 200) {
                    // The reply is parsed a second time into info; all fields are read from its
                    // top level.
                    JSONObject info = new JSONObject(get);
                    String competerate = info.optString("competerate");
                    String order_count = info.optString("order_count");
                    String applauserate = info.optString("applauserate");
                    String income = info.optString("income");
                    // Empty rates fall back to "0" so the views never show a bare "%".
                    String acceptRate = AppValidationMgr.isEmptyValue(applauserate, "0");
                    String competeRate = AppValidationMgr.isEmptyValue(competerate, "0");
                    tv_acceptrate.setText("接单率：" + acceptRate + "%");
                    tvJDAcceptrate.setText("接单率：" + acceptRate + "%");
                    tvJDJdLv.setText("竞单率：" + competeRate + "%");
                    tv_jdLv.setText("竞单率：" + competeRate + "%");
                    // Text is split at the first dot so the decimal part can be drawn smaller:
                    // "85.5" becomes "85", "." and "5%" with setProportion(0.65F) after the last
                    // piece; a rate without a dot gets a smaller "%" only.
                    if (competeRate.indexOf(".") > 0) {
                        String[] parts = competeRate.split("\\.");
                        SpannableStringBuilder builder = SpannableStringUtils.getBuilder(parts[0]).append(".")
                                .append(parts[1] + "%").setProportion(0.65F).create();
                        tv_jingdanlv.setText(builder);
                        tv_jingdanlv_qd.setText(builder);
                    } else {
                        SpannableStringBuilder builder = SpannableStringUtils.getBuilder(competeRate).append("%")
                                .setProportion(0.65F).create();
                        tv_jingdanlv.setText(builder);
                        tv_jingdanlv_qd.setText(builder);
                    }
                    // Income is set only when it contains a dot after the first character; a whole
                    // amount such as "120" leaves both income views unchanged.
                    if (income.indexOf(".") > 0) {
                        String[] parts = income.split("\\.");
                        SpannableStringBuilder builder = SpannableStringUtils.getBuilder(parts[0]).append(".")
                                .append(parts[1]).setProportion(0.65F).create();
                        tv_jinrishouru.setText(builder);
                        tv_jinrishouru_qd.setText(builder);
                    }
                    // The plain builder covers rates without a dot; a dot replaces it with the
                    // split form, e.g. "92.3" gives "92", "." and "3%".
                    int dotIndex = acceptRate.indexOf(".");
                    SpannableStringBuilder builder = SpannableStringUtils.getBuilder(acceptRate).append("%")
                            .setProportion(0.65F).create();
                    if (dotIndex > 0) {
                        String[] parts = acceptRate.split("\\.");
                        builder = SpannableStringUtils.getBuilder(parts[0]).append(".").append(parts[1] + "%")
                                .setProportion(0.65F).create();
                    }
                    tv_jiedanlv.setText(builder);
                    tv_jiedanlv_qd.setText(builder);
                    tv_jinridingdan.setText(order_count);
                    tv_jinridingdan_qd.setText(order_count);
                    // Online time is refreshed with the other statistics instead of waiting for
                    // the next ten-second tick.
                    refreshOnlineTime();
                } else if (status == -100) {
                    String errmsg = obj.optString("errmsg");
                    String ssString = CommonUtil.unicodeToChinese(errmsg);
                    CommonUtil.myToastA(mActivity, ssString);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    // 账单检查，未处于改约状态时弹出账单发送框
    @SuppressLint("HandlerLeak")
    Handler billHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1001) {
                String get = (String) msg.obj;
                try {
                    JSONObject obj = new JSONObject(get);
                    int status = obj.optInt("status");
                    LogUtils.d("===========billcheck=====================" + obj.toString());
                    // Only status 200 carries bill data; every other status is ignored without a
                    // message.
                    if (status == 200) {
                        String id = obj.optString("id");
                        String order_id = obj.optString("order_id");
                        String requirement_type = obj.optString("requirement_type");
                        String complete_time = obj.optString("complete_time");
                        String username = obj.optString("username");
                        String message = obj.optString("message");
                        String placeholder = obj.optString("placeholder");
                        String goto_text = obj.optString("goto_text");
                        String component_text = obj.optString("component_text");
                        String component_name_text = obj.optString("component_name_text");
                        String other_text = obj.optString("other_text");
                        Log.i("name", username);
                        Log.i("time", complete_time);
                        Log.i("id", id);
                        Log.i("order_id", order_id);
                        // Opens the bill dialog only while no app update is pending, so the two
                        // dialogs do not appear together.
                        if (!isUpdate) {
                            // complete_time is treated as seconds and padded to milliseconds in
                            // the same way before formatting. If complete_time is empty or not
                            // numeric, Long.parseLong throws NumberFormatException, which the
                            // catch below handles.
                            toBillSendDialog(id, order_id, requirement_type,
                                    CommonUtil.longToTime(Long.parseLong(complete_time + "000"), 2005), username, message,
                                    placeholder, goto_text, component_text, component_name_text, other_text);
                        }
                    }
                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Ticks of runnable since the screen was created; every thirtieth tick runs the 24-hour check.
     */
    private int recLen = 0;
    // 每秒刷新列表，每30秒检查一次是否停止
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            recLen++;
            LogUtils.d("recLen:" + recLen);
            boolean stop;
            // Every 30th tick, about every 30 seconds, calls checkTime; e.g. ticks 30, 60 and 90
            // check, tick 31 does not.
            if (recLen % 30 == 0) {
                stop = checkTime();
            } else {
                stop = false;
            }
            // An empty bidding list stops the redraw regardless of the tick count.
            if (mJdList == null || mJdList.size() == 0) {
                stop = true;
            }
            LogUtils.d("recLen isPost:" + stop);
            if (stop) {
                handler.removeCallbacks(this);
            } else {
                if (mJdList != null && mJdList.size() > 0) {
                    ctAdapter.notifyDataSetChanged();
                }
                // Redraws once a second so time-based text in the rows stays current, then
                // reschedules itself.
                handler.postDelayed(this, 1000L);
            }
        }
    };

    private void requestPermissionOne() {
        // Single location fix used by the refresh buttons; unlike requestPermission it writes the
        // failure text when the address is empty and does not request the daily note.
        if (XXPermissions.isGranted(mActivity, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            BaiduMapUtils.getsInstance().initOnceSite(new BaiduMapUtils.OnceSiteCallBack() {
                @Override
                public void onBDLocation(BDLocation location) {
                    LogUtils.e("位置："+location.getAddress().address);
                    String addrStr = location.getAddrStr();
                    List<Poi> poiList = location.getPoiList();
                    String poi = "";
                    if (poiList != null && poiList.size() > 0) {
                        poi = poiList.get(0).getName();
                    }
                    // The country name is stripped and the first POI name appended, as in
                    // requestPermission.
                    if (!TextUtils.isEmpty(addrStr)) {
                        String ad = location.getAddrStr().replace("中国", "")
                                +AppValidationMgr.isEmptyValue(poi,"");
                        mTvAddress.setText(ad);
                        mTvAddressQd.setText(ad);
                    } else {
                        mTvAddress.setText("获取失败，请重新获取");
                        mTvAddressQd.setText("获取失败，请重新获取");
                    }

                    // Cancels the spin 1000 ms after the fix arrives; onClick starts 500 ms × 3
                    // plays (repeatCount 2), about 1500 ms, so the spin is usually cut short here.
                    mTvAddress.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (objectAnimator != null) {
                                    objectAnimator.cancel();
                                    objectAnimator = null;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 1000L);
                }
            });
            return;
        }

        // Without permission both address views show the failure text before the dialog asks.
        mTvAddress.setText("获取失败，请重新获取");
        mTvAddressQd.setText("获取失败，请重新获取");
        // 显示申请权限对话框
        new com.jalvavan.master.views.AlertDialog(mActivity).builder()
                .setTitle("权限申请")
                .setMsg("请求访问您的位置信息，以提供以下服务：\n\n" +
                        "精确地定位您当前的服务区域。\n" +
                        "方便您快速抢单，提高您的接单效率。\n" +
                        "请授权权限以继续。", 3)
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                })
                .setPositiveButton("授权开启", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        XXPermissions.with(mActivity)
                                // 申请多个权限
                                .permission(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

                                .request(new OnPermissionCallback() {

                                    @Override
                                    public void onGranted(@NonNull List<String> permissions, boolean all) {
                                        if (!all) {
                                            return;
                                        }
                                        requestPermissionOne();

                                    }

                                    @Override
                                    public void onDenied(@NonNull List<String> permissions, boolean never) {
                                        SharedPreUtils.saveBoolean(IndentHallActivity.this, "location_Permi_Disagree", true);

                                        if (never) {
                                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                            XXPermissions.startPermissionActivity(mActivity, permissions);
                                        } else {
                                            toast("获取权限失败");
                                        }
                                    }
                                });
                    }
                })
                .show();
    }


    /**
     * Update checking is delegated to XUpdate with CustomUpdateParser reading the reply; the
     * installed version code is sent as the version query parameter.
     */
    private void xUpdate() {
        // 检测版本更新
        String url = "https://www.order-hall.example/app.php/Master/updateversion?version="+ UpdateUtils.getVersionCode(this);

        //自动升级调用配置
        XUpdate.newBuild(this).updateUrl(url)
                .updateParser(new CustomUpdateParser())
                .update();

    }


    @Override
    public void onRestart() {
        // Coming back to the screen re-registers the push listener and alias, merges pushed orders
        // into the grab list and makes sure the online-time ticker is running.
        super.onRestart();
        initJpush();
        setText();
        getTime();
        // DataInfo.MY_INDENT is a one-shot request: it moves the pager to page 1 and is cleared at
        // once, so it fires for a single restart.
        if (DataInfo.MY_INDENT) {
            setMyIndent();
            DataInfo.MY_INDENT = false;
        }
    }

    private void httpRegisterAuth() {

        // Common parameters from HttpParamsUtils; the token header is read from
        // SharedPreferenceUtil under NewToken.
        Map<String, String> rParams = HttpParamsUtils.getParams(this);

        SharedPreferenceUtil instance = SharedPreferenceUtil.getInstance(this);
        OkGo.<String>post("http://www.order-hall.example/app.php/Master/get_audit_status")
                .tag(this)
                .headers("token",instance.getString("NewToken"))
                .params(rParams)
                .params("uid", DataInfo.UID)
                .params(HttpParamsUtils.getParamsToken(this))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {

                            String body = response.body();

                            JSONObject jsonObject = new JSONObject(body);
                            // On 200 both audit values are saved before showRegisterAuth reads
                            // them back, so the dialog and the rest click follow the fresh reply;
                            // this runs on every onResume.
                            if (jsonObject.optInt("status") == 200) {
                                int is_register_audit = jsonObject.optInt("is_register_audit");
                                int registration_review = jsonObject.optInt("registration_review");
                                SharedPreUtils.saveInt(IndentHallActivity.this,"is_register_audit",is_register_audit);
                                SharedPreUtils.saveInt(IndentHallActivity.this,"registration_review",registration_review);

                                showRegisterAuth();

                            }
                        } catch (Exception e) {

                        }
                    }

                });
    }

    //请求抢单列表
    private void httpRequestPush() {
        LogUtils.d("请求抢单接口 httpRequestPush");
        Map<String, String> rParams = HttpParamsUtils.getParams(this);
        // No parameters means the poll is skipped entirely.
        if (rParams == null) {
            return;
        }
        // The selection is cleared before the reply arrives; if the reply has no orders it stays
        // null, and sendOrderStatus then shows the waiting toast.
        mQiangDan = null;
        mCurPosition = 0;
        // Coordinates come from DataInfo, as stored there by other code.
        rParams.put("lat", String.valueOf(DataInfo.LAT));
        rParams.put("lng", String.valueOf(DataInfo.LNG));

        SharedPreferenceUtil instance = SharedPreferenceUtil.getInstance(this);
        OkGo.<String>get("http://order-hall.example/api.php/Master/push_indexs")
                .tag(this)
                .headers("token",instance.getString("NewToken"))
                .params(rParams)
                .params(HttpParamsUtils.getParamsToken(this))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        try {
                            Results results = Results.fromJson(body, PushOrderInfo.class);
                            if (results == null) {
                                return;
                            }
                            // A reply flagged as another-device login shows the logout dialog with
                            // the server's message, falling back to the default text if reading it
                            // throws.
                            if (results.isOtherDeviceLogin()) {
                                try {
                                    outLogin(((PushOrderInfo) results.data).message);
                                } catch (Exception e) {
                                    outLogin(null);
                                }
                                return;
                            }
                            if (results.isStatus() && results.data != null) {
                                // count_txt then order_txt, in that order; showNotification writes
                                // list items 0 to 3 into the first four slots and 4 to 7 into the
                                // second four.
                                List<String> list = new ArrayList<>();
                                list.addAll(((PushOrderInfo) results.data).count_txt);
                                list.addAll(((PushOrderInfo) results.data).order_txt);
                                showNotification(list);
                                // The notification updates even when off work, but the orders
                                // themselves are not shown and the panel stays hidden.
                                if (!isWork) {
                                    layout_text.setVisibility(View.GONE);
                                    return;
                                }
                                // Cleared before initLatLng; an empty order list therefore leaves
                                // the adapter with no rows.
                                mPushOrders.clear();
                                initLatLng(((PushOrderInfo) results.data).order);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtils.e("", e);
                        }
                    }
                });
    }
    /**
     * 开启/关闭系统 语音
     */
    private void voiceOpt() {
        // Applies the current value to the icon and the music stream mute, which affects the
        // device's music stream, not only this app.
        if (VOICE_OPEN) {
            btn_indent_hall_voice.setImageResource(R.drawable.indent_hall_voice_open);
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC,false); // 打开系统语音
        } else {
            btn_indent_hall_voice.setImageResource(R.drawable.indent_hall_voice_close);
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC,true); // 关闭系统语音
        }
        // Stores the value just applied, so onCreate restores it on the next launch.
        SharedPreferenceUtil.getInstance(mActivity).putBoolean("VOICE_OPEN", VOICE_OPEN);

        VOICE_OPEN = !VOICE_OPEN;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 10086 && grantResults.length > 0) {
            int i = grantResults[0];
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Re-reads extras with onCreate's defaults and replaces the activity intent first, because
        // the redirect helper reads message_id through getIntent().
        if (intent != null) {
            tab = intent.getIntExtra("tab", 0);
            push_tab = intent.getIntExtra("push_tab", 1);
            push_type = intent.getIntExtra("push_type", 0);
            LogUtils.d("onNewIntent:==tab:" + tab + "push_tab:" + push_tab + " push_type:" + push_type);
            setIntent(intent);
            setIntent();
            pageTab();
        }
    }

    //跳转
    private void pageTab() {
        // push_tab maps straight to pager indices 0 to 3; other values leave the page unchanged.
        // When the page actually changes, onPageSelected updates the tab icons.
        if (push_tab == 0) {
            resetText();
            mViewPager.setCurrentItem(0);
            btn_my_indent_hall_tab.setTextColor(getResources().getColor(R.color.main_color));
        } else if (push_tab == 1) {
            resetText();
            mViewPager.setCurrentItem(1);
            btn_tab_grab_single.setTextColor(getResources().getColor(R.color.main_color));
        }else if (push_tab == 2) {
            resetText();
            mViewPager.setCurrentItem(2);
            btn_tab_grab_jingdan.setTextColor(getResources().getColor(R.color.main_color));
        }else if (push_tab == 3) {
            resetText();
            mViewPager.setCurrentItem(3);
            btn_indent_hall_eb.setTextColor(getResources().getColor(R.color.main_color));
        }
    }

    //我的接单列表点击（position 从 1 开始）
    private void myItemClick(int position) {
        // Positions start at 1, so index = position - 1; e.g. the first row, position 1, reads
        // myList[0]. The popup already holds the index and adds 1 back before calling here.
        int index = position - 1;
        // Rows with status "6" open BillSendActivity with the completion time padded to
        // milliseconds and formatted by CommonUtil.longToTime; every other row opens
        // IndentStatusActivity with indent 1001.
        if ("6".equals(myList.get(index).getStatus())) {
            String id = String.valueOf(myList.get(index).getId());
            String number = myList.get(index).getNumber();
            String ordertype = myList.get(index).getOrdertype();
            String completetime = myList.get(index).getCompletetime();
            String username = myList.get(index).getUsername();
            String placeholder = myList.get(index).getPlaceholder();
            Intent intent = new Intent(mActivity, BillSendActivity.class);
            intent.putExtra("id", id);
            intent.putExtra("order_source", myList.get(index).order_source);
            intent.putExtra("total_amount", myList.get(index).total_amount);
            intent.putExtra("number", number);
            intent.putExtra("type", ordertype);
            intent.putExtra("time", CommonUtil.longToTime(Long.parseLong(completetime + "000"), 2005));
            intent.putExtra("name", username);
            intent.putExtra("placeholder", placeholder);
            startActivity(intent);
        } else {
            Intent intent = new Intent(mActivity, IndentStatusActivity.class);
            intent.putExtra("id", myList.get(index).getId());
            intent.putExtra("indent", 1001);
            startActivity(intent);
        }
        // Speech pauses whichever screen is opened.
        mIFlyTTS.pauseSpeak();
    }

    private void myItemClick2(int position) {
        int index = position - 1;
        // Status "6" opens BillSendActivity; otherwise write_off_status 1 opens PtHeYanActivity
        // with indent 1002, and the rest open IndentStatusPtActivity with indent 1001.
        if ("6".equals(myList2.get(index).getStatus())) {
            String id = String.valueOf(myList2.get(index).getId());
            String number = myList2.get(index).getNumber();
            String ordertype = myList2.get(index).getOrdertype();
            String completetime = myList2.get(index).getCompletetime();
            String username = myList2.get(index).getUsername();
            Intent intent = new Intent(mActivity, BillSendActivity.class);
            intent.putExtra("id", id);
            intent.putExtra("number", number);
            intent.putExtra("type", ordertype);
            intent.putExtra("time", CommonUtil.longToTime(Long.parseLong(completetime + "000"), 2005));
            intent.putExtra("name", username);
            startActivity(intent);
        } else if (myList2.get(index).getWrite_off_status() == 1) {
            Intent intent = new Intent(mActivity, PtHeYanActivity.class);
            intent.putExtra("id", myList2.get(index).getId());
            intent.putExtra("indent", 1002);
            startActivity(intent);
        } else {
            Intent intent = new Intent(mActivity, IndentStatusPtActivity.class);
            intent.putExtra("id", myList2.get(index).getId());
            intent.putExtra("indent", 1001);
            startActivity(intent);
        }
        mIFlyTTS.pauseSpeak();
    }

    private void myItemClick3(int position) {
        int index = position - 1;
        // Status "6" opens ZbHeYanActivity with indent 1002; other rows open
        // IndentStatusZbActivity with indent 1001.
        if ("6".equals(myList3.get(index).getStatus())) {
            Intent intent = new Intent(mActivity, ZbHeYanActivity.class);
            intent.putExtra("id", myList3.get(index).getId());
            intent.putExtra("indent", 1002);
            startActivity(intent);
        } else {
            Intent intent = new Intent(mActivity, IndentStatusZbActivity.class);
            intent.putExtra("id", myList3.get(index).getId());
            intent.putExtra("indent", 1001);
            startActivity(intent);
        }
        mIFlyTTS.pauseSpeak();
    }

    //跳转其他界面
    private void setIntent() {
        // Reads push_type, set from the current intent's extras, so callers must store the extras
        // first; message_id comes from getIntent(), which onNewIntent replaces beforehand.
        if (push_type == 5) {
            startActivity(new Intent(mActivity, NoticeActivity.class).putExtra("message_id", getIntent().getStringExtra("message_id")));
        } else if (push_type == 20) {
            startActivity(new Intent(mActivity, FenxiaoActivity.class));
        }
    }



    //显示版本更新弹窗
    public static void updateDialog(Context context, String txt, String banbenhao, String downUrl, String fileSize) {

        // A local Dialog that shadows the static field of the same name; the static field is not
        // assigned here.
        final Dialog updateDialog;
        updateDialog = new Dialog(context,R.style.AlertDialogStyle);

        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_update, null);

        updateDialog.setContentView(inflate);
        // Not cancelable, so only the two buttons close it.
        updateDialog.setCancelable(false);

        TextView btn_update_ok = (TextView) inflate.findViewById(R.id.btn_update_ok);
        TextView tv_close = (TextView) inflate.findViewById(R.id.tv_close);
        TextView tv_update_version = (TextView) inflate.findViewById(R.id.tv_update_version);
        TextView tv_update_size = (TextView) inflate.findViewById(R.id.tv_update_size);
        TextView tv_update_content = (TextView) inflate.findViewById(R.id.tv_update_content);

        tv_update_version.setText(banbenhao);
        // fileSize is parsed as a whole number and divided by 1024 with integer division, e.g.
        // "5120" shows "5MB"; the size must be numeric text for Long.parseLong.
        tv_update_size.setText(Long.parseLong(fileSize)/1024+"MB");
        tv_update_content.setText(Html.fromHtml(txt));

        // Shown before the listeners are attached; taps can only be handled once the main thread
        // returns, by which time both listeners are set.
        updateDialog.show();
        LogUtils.d("Url====================================:" + downUrl);
        btn_update_ok.setOnClickListener(new View.OnClickListener() {//下载安装
            @Override
            public void onClick(View v) {
                // The download runs in DownloadService with the url extra; the dialog closes as
                // soon as the service is started.
                Intent intent = new Intent(context, DownloadService.class);
                intent.putExtra("url", downUrl);
                context.startService(intent);
                updateDialog.dismiss();
            }
        });
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateDialog.dismiss();
            }
        });
    }




    //验单成功
    private void toBillSendDialog(final String complete_id, final String number, final String type, final String time, final String user_name, String msg, final String placeholder,final String goto_text,final String component_text,final String component_name_text,final String other_text) {
        // Only a positive button; tapping outside or back is left to the dialog class's defaults.
        new com.jalvavan.master.views.AlertDialog(this).builder()
                .setTitle("提示")
                .setMsg(msg)
                .setPositiveButton("进入", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mActivity, BillSendActivity.class);
                        intent.putExtra("id", complete_id);
                        intent.putExtra("number", number);
                        intent.putExtra("type", type);
                        intent.putExtra("time", time);
                        intent.putExtra("name", user_name);
                        intent.putExtra("placeholder", placeholder);
                        intent.putExtra("goto_text", goto_text);
                        intent.putExtra("component_text", component_text);
                        intent.putExtra("component_name_text", component_name_text);
                        intent.putExtra("other_text", other_text);
                        startActivity(intent);
                    }
                })
                .show();
    }

    //发送GPS
    public void sendGPS() {
        LogUtils.d("发送GPS坐标");
        // Sends the coordinates and address parts held in DataInfo; the reply goes to gpsHandler
        // through flag_gps.
        flag_gps = HttpRequest.location(mActivity, DataInfo.UID,
                String.valueOf(DataInfo.LAT), //纬度
                String.valueOf(DataInfo.LNG),
                DataInfo.GEO_ADDRESS_PART, //地址组成部分
                DataInfo.province, DataInfo.GEO_CITY, DataInfo.GEO_DISTRICT
        );
    }

    private void initIFlyTTS() {
        SpeechUtility.createUtility(this, "appid=YOUR_IFLYTEK_APPID");
        // One shared IFlyTTS instance, initialised and given a completion callback before any
        // playText or pauseSpeak call.
        mIFlyTTS = IFlyTTS.getInstance(this);
        mIFlyTTS.init();
        // On completion code 0: with no selected order flag_one is cleared and the callback
        // returns; with one, the calling thread sleeps 2000 ms.
        mIFlyTTS.setCallback(new ICallBack() {
            @Override
            public void onCompleted(int code) {

                LogUtils.e("mIFlyTTS onCompleted ==== :" + code);

                if(code==0){
                    if (mQiangDan == null) {
                        flag_one = false;
                        System.out.println("时间超过，删除信息1");
                        return;
                    }

                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        LogUtils.e(e);
                    }
                }
            }
        });
    }

    /**
     * 更新推送的抢单信息
     */
    public void updateContent(List<PushInfo> pushOrders) {
        LogUtils.d("updateContent=========" + pushOrders);
        // A null or empty list leaves the current rows and selection as they are.
        if (pushOrders == null || pushOrders.size() == 0) {
            return;
        }
        // Appends a blank PushInfo to the caller's list, so three orders become four rows; at the
        // bottom the scroll listener selects size - 2, here index 2, the last real order.
        pushOrders.add(new PushInfo());
        mPushOrders.clear();
        mPushOrders.addAll(pushOrders);
        // The order at mCurPosition is marked selected and becomes the grab target; mCurPosition
        // must be below the new list's size.
        mPushOrders.get(mCurPosition).setSelected(true);
        mQiangDan = mPushOrders.get(mCurPosition);
        mPushOrderAdapter.notifyDataSetChanged();
        // The panel is shown whenever there are orders; off-work callers return before reaching
        // here.
        layout_text.setVisibility(View.VISIBLE);
    }


    private void playPushOrder(final String url) {
        // No audio URL means nothing plays and the previous player keeps running.
        if (TextUtils.isEmpty(url)) return;
        // The previous player is stopped and released first, so only one push-order clip plays at
        // a time.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        try {
            LogUtils.d("准备播放：" + url);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(url);
            // Asynchronous prepare keeps the main thread free; the listener starts playback once
            // preparation finishes.
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    LogUtils.d("开始播放：" + url);
                    mp.start();
                }
            });

        } catch (IOException e) {
            LogUtils.e(e);
            e.printStackTrace();
        }
    }


    private void initJpush(){

        // Registers this activity with MyReceiver before setting the alias, so pushes received
        // afterwards reach this instance.
        MyReceiver.setJpushListener(this);

        TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
        // Action 2 with isAliasAction true and alias "uid" + UID; deleteAlias sends action 3 for
        // the same alias. The shared sequence is incremented before use, so each request gets a
        // new number.
        tagAliasBean.action = 2;
        TagAliasOperatorHelper.sequence++;
        tagAliasBean.alias = "uid"+ DataInfo.UID;
        tagAliasBean.isAliasAction = true;
        TagAliasOperatorHelper.getInstance().handleAction(getApplicationContext(),
                TagAliasOperatorHelper.sequence, tagAliasBean);

    }

    private void deleteAlias(){

        TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
        tagAliasBean.action = 3;
        TagAliasOperatorHelper.sequence++;
        tagAliasBean.alias = "uid"+ DataInfo.UID;
        tagAliasBean.isAliasAction = true;
        TagAliasOperatorHelper.getInstance().handleAction(getApplicationContext(),
                TagAliasOperatorHelper.sequence, tagAliasBean);
    }

    /**
     * 初始化ListView
     */
    private void initListView() {

        // Each personal list has pull-to-refresh and load-more; refresh resets its page to 0,
        // load-more increments it, and both set the toast flag before requesting.
        tabAdapter = new HallMyAdapter(mActivity , myList,
                R.layout.my_indent_item,0);
        myListView.setPullLoadEnable(true);
        myListView.setPullRefreshEnable(true);
        myListView.setAdapter(tabAdapter);
        myListView.setDivider(null);
        myListView.setXListViewListener(new XListView.IXListViewListener() {
            public void onRefresh() {
                myTostShow = true;
                page = 0;
                flag_indent = HttpRequest.myOrder(mActivity, DataInfo.UID,
                        page, myIndentStatus);
            }
            public void onLoadMore() {
                myTostShow = true;
                page++;
                flag_indent = HttpRequest.myOrder(mActivity, DataInfo.UID,
                        page, myIndentStatus);
            }
        });

        tabAdapter2 = new HallMyAdapter(mActivity,myList2,
                R.layout.my_indent_item,1);
        myListView2.setPullLoadEnable(true);
        myListView2.setPullRefreshEnable(true);
        myListView2.setAdapter(tabAdapter2);
        myListView2.setDivider(null);
        myListView2.setXListViewListener(new XListView.IXListViewListener() {
            public void onRefresh() {
                myTostShow = true;
                page2 = 0;
                flag_indent2 = HttpRequest.myOrder2(mActivity, DataInfo.UID,
                        page2, myIndentStatus2);
            }
            public void onLoadMore() {
                myTostShow = true;
                page2++;
                flag_indent2 = HttpRequest.myOrder2(mActivity, DataInfo.UID,
                        page2, myIndentStatus2);
            }
        });

        tabAdapter3 = new HallMyAdapter(mActivity,myList3,
                R.layout.my_indent_item,2);
        myListView3.setPullLoadEnable(true);
        myListView3.setPullRefreshEnable(true);
        myListView3.setAdapter(tabAdapter3);
        myListView3.setDivider(null);
        myListView3.setXListViewListener(new XListView.IXListViewListener() {
            public void onRefresh() {
                myTostShow = true;
                page3 = 0;
                flag_indent3 = HttpRequest.myOrder3(mActivity, DataInfo.UID,
                        page3, myIndentStatus3);
            }
            public void onLoadMore() {
                myTostShow = true;
                page3++;
                flag_indent3 = HttpRequest.myOrder3(mActivity, DataInfo.UID,
                        page3, myIndentStatus3);
            }
        });


        // The bidding adapter reads mJdList directly, so handlers change that list and only
        // notify.
        ctAdapter = new HallCtAdapter(mActivity,mJdList);
        ctListView.setPullLoadEnable(true);
        ctListView.setPullRefreshEnable(true);
        ctListView.setAdapter(ctAdapter);
        ctListView.setDivider(null);
        ctListView.setXListViewListener(new XListView.IXListViewListener() {
            public void onRefresh() {
                // Refresh restarts at page 1; load-more reuses pageIndexJd, which jdHandler
                // already advanced after the previous page.
                pageIndexJd = 1;
                httpJd();
            }
            public void onLoadMore() {
                httpJd();
            }
        });

        ctListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position - 1 because positions start at 1; the bidding row's id is passed as
                // jd_order_id.
                startActivity(new Intent(IndentHallActivity.this, MasterOfferActivity.class).putExtra("jd_order_id", mJdList.get(position - 1).id));
            }
        });



        // Business refresh and load-more use ebPage and the current ebStatus filter.
        ebAdapter = new HallEBAdapter(mActivity,ebList, R.layout.eb_order_list_item);
        ebListView.setPullLoadEnable(true);
        ebListView.setPullRefreshEnable(true);
        ebListView.setAdapter(ebAdapter);
        ebListView.setDivider(null);
        ebListView.setXListViewListener(new XListView.IXListViewListener() {
            public void onRefresh() {
                myTostShow=true;
                ebPage=0;
                loadEB();
            }
            public void onLoadMore() {
                myTostShow=true;
                ebPage++;
                loadEB();
            }
        });


        // A successful action inside a business row reloads from page 0 with the toast flag set.
        ebAdapter.setOnPopClickListener(new HallEBAdapter.OnPopClickListener() {
            @Override
            public void onSuccess() {
                myTostShow=true;
                ebPage=0;
                loadEB();
            }
        });



    }

    private void chaoshi(){

        // Returns early when myList is empty, so ebList is checked only while the first personal
        // list has rows.
        if(myList==null||myList.size()==0){
            return;
        }

        // Stays -1 unless a personal order matches; a business match leaves it at -1.
        int orderId=-1;
        for (int i=0;i<myList.size();i++) {

            // getTimes is the millisecond string built by indentHandler; pass_time is milliseconds
            // until that time and is negative once it has passed.
            long lable_time = CalculateUtils.string2Long(myList.get(i).getTimes());
            long now_time = System.currentTimeMillis();
            long pass_time = lable_time - now_time;

            LogUtils.d(myList.get(i).getTimes()+"pass_time:" + pass_time + " fen:" + (pass_time / 60000));


            int type = myList.get(i).getType();
            int status = CalculateUtils.string2Int(myList.get(i).getStatus());
            // Alerts for type 1 with status 1 or type 2 with status 7 when the time is 0 to
            // 1,800,000 ms away. E.g. 20 minutes ahead gives 1,200,000, which matches; 40 minutes
            // gives 2,400,000, which does not.
            if(type==1){
                if(status==1&&pass_time<=0.5*60*60*1000&&pass_time>=0){
                    LogUtils.d("提示超时");
                    orderId=myList.get(i).getId();
                    isTixi=true;
                    break;
                }
            }else if(type==2){
                if(status==7&&pass_time<=0.5*60*60*1000&&pass_time>=0){
                    LogUtils.d("提示超时");
                    orderId=myList.get(i).getId();
                    isTixi=true;
                    break;
                }
            }
        }

        // Business orders are checked only when no personal order matched; make_time is seconds,
        // so it is multiplied by 1000 before the same window test on status "4".
        if (!isTixi){
            for (int j = 0; j < ebList.size(); j++) {
                String myEbStatus = ebList.get(j).getStatus();
                long lable_time = CalculateUtils.string2Long(ebList.get(j).make_time) * 1000;
                long now_time = System.currentTimeMillis();
                long pass_time = lable_time - now_time;
                LogUtils.d(ebList.get(j).make_time + "pass_time:" + pass_time + " fen:" + (pass_time / 60000));
                if ("4".equals(myEbStatus) &&  pass_time <= 0.5 * 60 * 60 * 1000 && pass_time >= 0) {
                    isTixi = true;
                    break;
                }
            }
        }

        // Keyed by the order id as text; once the sound plays the key is saved, so the same order
        // does not sound again while the key is stored. Every business match shares the key "-1".
        boolean isShow = SharedPreUtils.getBoolean(mActivity, orderId + "", false);

        if(isTixi&&!isShow){
            // Plays the bundled chaoshi sound once for the first qualifying order.
            MediaPlayer player = MediaPlayer.create(mActivity,R.raw.chaoshi);
            player.start();
            isTixi=false;
            SharedPreUtils.saveBoolean(mActivity,orderId+"",true);
        }

    }

    private void initBugMenu(EBIndentInfo info) {

        // Cleared in place because mBusGvAdapter keeps this list instance.
        hallBusInfos.clear();

        // Six cells: "全部" with type "" and count retailers_order_10, then types 1, 4, 7, 8 and 9
        // with their retailers_order_ counts.
        for (int i = 0; i < 6; i++) {
            HallBusInfo hallBusInfo = new HallBusInfo();
            if (i == 0) {
                hallBusInfo.type = "";
                hallBusInfo.des = "全部";
                hallBusInfo.number = info.retailers_order_10;
            } else if (i == 1) {
                hallBusInfo.type = "1";
                hallBusInfo.number = info.retailers_order_1;
                hallBusInfo.des = "已雇佣";
            } else if (i == 2) {
                hallBusInfo.type = "4";
                hallBusInfo.number = info.retailers_order_4;
                hallBusInfo.des = "已预约";
            } else if (i == 3) {
                hallBusInfo.type = "7";
                hallBusInfo.number = info.retailers_order_7;
                hallBusInfo.des = "已到达";
            }else if (i == 4) {
                hallBusInfo.type = "8";
                hallBusInfo.number = info.retailers_order_8;
                hallBusInfo.des = "已核销";
            } else if (i == 5) {
                hallBusInfo.type = "9";
                hallBusInfo.number = info.retailers_order_9;
                hallBusInfo.des = "已取消";
            }
            hallBusInfos.add(hallBusInfo);
        }

        // First reply builds the adapter and listener; a tapped cell sets ebStatus, shows the
        // progress dialog and reloads page 0.
        if(mBusGvAdapter==null){
            mBusGvAdapter = new BusGvAdapter(mActivity,hallBusInfos);
            mGVSwitch.setAdapter(mBusGvAdapter);
            // 默认选择 全部
            mBusGvAdapter.setSelectIndex(0);

            mGVSwitch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    if(mBusGvAdapter.getSelectIndex()!=position){
                        mBusGvAdapter.setSelectIndex(position);

                        ebStatus=hallBusInfos.get(position).type;
                        dialog_indent = DialogUtil.showProgressDialog(mActivity,
                                "", "正在加载..", null);
                        ebPage = 0;
                        loadEB();
                    }
                }

            });
        }

        // Runs on every business reply so the counts stay current.
        mBusGvAdapter.notifyDataSetChanged();

    }


    public void getTime(){
        // Starts the ticker only when it is not already running, so onRestart can call this
        // repeatedly.
        if(!thread.isAlive())
            thread.start();
    }
    public void setTime(){
        // Sends 1001 to setTimeHandler and then sleeps 10,000 ms, looping for as long as the
        // process runs; an interrupt is printed and the loop continues.
        thread=new Thread() {
            public void run() {
                do{
                    try {
                        setTimeHandler.sendEmptyMessage(1001);
                        Thread.sleep(10* 1000);
                    } catch(InterruptedException e) {
                        e.printStackTrace();
                    }
                }while(true);
            }
        };
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pauses JPush reporting together with the activity.
        JPushInterface.onPause(this);

        if (mDownloadManager != null)
            mDownloadManager.onPause();

        // Only pauses; the player is released later by playPushOrder, the rest button or
        // onDestroy.
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Resumes JPush reporting together with the activity.
        JPushInterface.onResume(this);

        // Each list reloads from its first page, as the pager's third page does below.
        page = 0;
        page2 = 0;
        page3 = 0;
        // Fires both list and count requests for the three personal lists; each overwrites its
        // flag field, so only the newest replies are routed.
        loadData();
        // Uses the current ebPage and ebStatus, which onResume does not reset.
        loadEB();

        // Refreshes the audit state each time, and showRegisterAuth may then show the audit dialog
        // or click the rest button.
        httpRegisterAuth();
        httpRequestSkillAuth();
        // Bidding is refreshed from page 1 only when that page is showing; otherwise switching to
        // it reloads.
        if(mViewPager!=null&&mViewPager.getCurrentItem()==2){
            pageIndexJd=1;
            httpJd();
        }

        // Worker statistics are refreshed on every resume and delivered to ShiFuInfoHandler.
        flag_shifu_info = HttpRequest.getWorkerInfo(mActivity, DataInfo.UID);

        if (mDownloadManager != null)
            mDownloadManager.resume();
    }

    public void loadData() {
        // Six requests; their replies arrive separately and each is matched by its own flag.
        flag_indent = HttpRequest.myOrder(mActivity, DataInfo.UID,
                page, myIndentStatus);

        flag_indent2 = HttpRequest.myOrder2(mActivity, DataInfo.UID,
                page2, myIndentStatus2);

        flag_indent3 = HttpRequest.myOrder3(mActivity, DataInfo.UID,
                page3, myIndentStatus3);

        flag_order_num = HttpRequest.orderNum(mActivity, DataInfo.UID);

        flag_order_num2 = HttpRequest.orderNum2(mActivity, DataInfo.UID);

        flag_order_num3 = HttpRequest.orderNum3(mActivity, DataInfo.UID);
    }

    public void httpRequestQd() {
        // Off work, the panel is hidden and no grab request is sent.
        if (!isWork) {
            layout_text.setVisibility(View.GONE);
            return;
        }

        // Without a selected order there is nothing to send.
        if(mQiangDan==null){
            return;
        }

        // Posts the master id and the selected order id with the token parameters.
        PostRequest request = OkGo.<String>post("https://www.master-app.example/app.php/JgPush/index")
                .tag(this)
                .params("master_id", DataInfo.UID)
                .params("order_id", mQiangDan.getId())
                .params(HttpParamsUtils.getParamsToken(this));
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    String body = response.body();
                    LogUtils.d("调用抢单====="+body);
                    Results<QiangDanPush> rs = Results.fromJson(body, QiangDanPush.class);
                    if (rs == null) return;
                    if (rs.isStatus() && rs.data != null) {
                        String id = rs.data.order.getId() + "";
                        // If the returned order id equals the id saved under qiangdan_close by the
                        // close button, the panel stays hidden; wordOrder clears that key when
                        // work starts.
                        if (TextUtils.equals(SharedPreUtils.getString(mActivity, "qiangdan_close", ""), id)) {
                            layout_text.setVisibility(View.GONE);
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 温馨提示
     */
    public void httpRequestRemind() {
        int is_register_audit = SharedPreUtils.getInt(this, "is_register_audit", 0);
        int isverify = SharedPreUtils.getInt(this, "registration_review", 0);
        // Only reviewed accounts (registration_review 1) get the daily reminder.
        if (1 != isverify) return;
        PostRequest postRequest = OkGo.<String>post("https://www.master-app.example/app.php/master/today_warn")
                .tag(this)
                .params("master_id", DataInfo.UID)
                .params(HttpParamsUtils.getParamsToken(this));
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String result = response.body();
                try {
                    JSONObject mjsonObject = new JSONObject(result);
                    int status = mjsonObject.getInt("status");
                    String mString = mjsonObject.optString("title");
                    if (status == 200) {
                        JSONObject jsonObject = mjsonObject.getJSONObject("data");
                        String personOrder = jsonObject.optString("person_order");
                        String businessOrder = jsonObject.optString("business_order");
                        String baojiaOrder = jsonObject.optString("baojia_order");
                        String passOrder = jsonObject.optString("pass_order");
                        // The dialog is shown before its text is set, then filled with the title
                        // and four order counts.
                        dayRemindDialog.show();
                        dayRemindDialog.setDesc(mString);
                        dayRemindDialog.setOrderNumber(personOrder, businessOrder, baojiaOrder, passOrder);
                    }
                } catch (Exception e) {
                    LogUtils.e(e);
                }
            }
        });
    }

    public void httpRequestNote() {
        int is_register_audit = SharedPreUtils.getInt(this, "is_register_audit", 0);
        int isverify = SharedPreUtils.getInt(this, "registration_review", 0);
        if (1 != isverify) return;
        Date now = new Date();
        String curDate = AppDateMgr.date2String(now, "yyyy-MM-dd");

        String note_str_date = SharedPreUtils.getString(this, "note_str_date", "");
        // Shown at most once per day in terms of the stored date; the date is saved only when the
        // user taps 知道了, so until then later calls the same day may show it again.
        if (curDate.equals(note_str_date)) return;
        PostRequest postRequest = OkGo.<String>post("https://master-app.example/api.php/master/master_note")
                .tag(this)
                .params("master_id", DataInfo.UID)
                .params(HttpParamsUtils.getParamsToken(this));

        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String result = response.body();
                try {
                    JSONObject mjsonObject = new JSONObject(result);
                    int status = mjsonObject.getInt("status");
                    if (status == 200) {
                        JSONObject jsonObject = mjsonObject.getJSONObject("data");
                        String note_str = jsonObject.optString("note_str");
                        int show_type = jsonObject.optInt("show_type", 0);//  1显示 0不显示
                        // show_type 0 hides the note for this reply.
                        if (0 == show_type) return;
                        Log.e("hall_note", curDate + "显示 温馨提示:" + note_str);
                        new com.jalvavan.master.views.AlertDialog(IndentHallActivity.this).builder()
                                .setTitle("温馨提示")
                                .setCancelable(false)
                                .setMsg(note_str, 3)
                                .setPositiveButton("知道了", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Saves today's date and text so the same-day check above
                                        // skips later requests.
                                        SharedPreUtils.saveString(IndentHallActivity.this, "note_str_date", curDate);
                                        SharedPreUtils.saveString(IndentHallActivity.this, "note_str", note_str);
                                    }
                                }).setCountDown(30 * 1000)
                                .show();
                    }
                } catch (Exception e) {
                    LogUtils.e(e);
                }
            }
        });
    }

    /**
     * 查询技能是否认证
     */
    public void httpRequestSkillAuth() {
        int is_register_audit = SharedPreUtils.getInt(this, "is_register_audit", 0);
        int isverify = SharedPreUtils.getInt(this, "registration_review", 0);
        // Only reviewed accounts (registration_review 1) check skill certificates.
        if (1 != isverify) return;
        PostRequest request = OkGo.<String>post("https://master-app.example/api.php/Master/open_certificates")
                .tag(this)
                .params(HttpParamsUtils.getParamsToken(this));
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String result = response.body();
                try {
                    Results<SkillAuthBean> rs = Results.fromJson(result, SkillAuthBean.class);
                    if (rs == null) return;
                    if (rs.isStatus()) {
                        skillAuthBean = rs.data;
                        List<SkillAuthBean.SkillAuth> mList = new ArrayList<>();
                        // Certificates whose status is anything but "3" are collected; the skill
                        // notice button shows only when at least one exists.
                        for (int index = 0; index < skillAuthBean.certificates.size(); index++) {
                            if (!"3".equals(skillAuthBean.certificates.get(index).status)) {
                                mList.add(skillAuthBean.certificates.get(index));
                            }
                        }

                        if (mList.size() > 0) {
                            btn_indent_hall_notice_skill.setVisibility(View.VISIBLE);
                        } else {
                            btn_indent_hall_notice_skill.setVisibility(View.GONE);
                        }

                    }
                } catch (Exception e) {
                    LogUtils.e(e);
                }
            }
        });
    }

    private boolean showSkillAuthDialog(SkillAuthBean mSkillAuthBean) {
        // No data yet means no dialog, and wordOrder then goes on to PICCExist.
        if (null == mSkillAuthBean) return false;
        List<SkillAuthBean.SkillAuth> mList = new ArrayList<>();
        for (int index = 0; index < mSkillAuthBean.certificates.size(); index++) {
            if (!"3".equals(mSkillAuthBean.certificates.get(index).status)) {
                mList.add(mSkillAuthBean.certificates.get(index));
            }
        }

        // Same filter as httpRequestSkillAuth: only certificates whose status is not "3" are
        // listed.
        if (mList.size() > 0) {
            SkillAuthDialog dialog = new SkillAuthDialog(IndentHallActivity.this);
            dialog.setCancelable(false);
            dialog.show();
            dialog.setTitle(mSkillAuthBean.title);
            dialog.setTips(mSkillAuthBean.content);
            dialog.setData(mList);
            // Cancelling the dialog logs the user out completely through outLogin().
            dialog.setOnAuthCallback(new SkillAuthDialog.OnAuthCallback() {

                @Override
                public void cancel() {
                    toast("请先认证技能");
                    outLogin();
                }
            });
            // true tells wordOrder to stop before the grab check.
            return true;
        }
        return false;
    }


    private void initLatLng(List<PushInfo> mList) {

        // An empty poll leaves mPushOrders empty, as httpRequestPush cleared it, and the adapter
        // is just refreshed.
        if (mList == null || mList.size() == 0) {
            mPushOrderAdapter.notifyDataSetChanged();
        } else {
            try {
                // mCurPosition is 0 after each poll, so this is the first order; its audio plays
                // only when its id differs from the last played, e.g. the same first order on two
                // polls plays once.
                PushInfo item = mList.get(mCurPosition);
                if (mPlayPushOrderID != item.getId()) {
                    mPlayPushOrderID = item.getId();
                    playPushOrder(item.getVideo());
                }
            } catch (Exception e) {
                LogUtils.e(e);
            }
            // Fills the rows with the polled orders, then setText merges in orders received by
            // MyReceiver.
            updateContent(mList);
            setText();
        }

    }

    //竞单
    private void httpJd() {
        // baojia_status "1", also the default when nothing is stored, blocks the request: a toast,
        // a zero count, an empty list, the redraw stopped and loading turned off.
        String baojia_status = SharedPreUtils.getString(mActivity, "baojia_status", "1");
        if ("1".equals(baojia_status)) {
            toast("请点击右下角报价设置开启订单推送");
            SpannableStringBuilder mSpanFin = SpannableStringUtils.getBuilder("您当前共有")
                    .append(" 0 ").setProportion(1.5f).setForegroundColor(getResources().getColor(R.color.main_color))
                    .append("个订单可报价").create();
            mTextJDNumber.setText(mSpanFin);
            mJdList.clear();
            ctAdapter.notifyDataSetChanged();
            handler.removeCallbacks(runnable);
            ctListView.stopRefresh();
            ctListView.setPullLoadEnable(false);
            return;
        }
        // The reply goes to jdHandler through flag_jd, using the current one-based page.
        flag_jd = HttpRequest.jingdanList(mActivity, DataInfo.UID, pageIndexJd);
    }

    private void setMyIndent() {
        // Moves the pager to page 1, the grab page in mViews order.
        mViewPager.setCurrentItem(1);
    }

    private void initEvents() {


        // The pager buttons, notice, voice and work buttons all route to onClick; the bidding tab
        // button is wired in initView.
        btn_tab_grab_single.setOnClickListener(this);
        btn_my_indent_hall_tab.setOnClickListener(this);
        btn_indent_hall_eb.setOnClickListener(this);
        btn_indent_hall_worker_centre.setOnClickListener(this);

        btn_indent_hall_notice_skill.setOnClickListener(this);
        btn_indent_hall_voice.setOnClickListener(this);
        btn_grab_single.setOnClickListener(this);
        btn_rest.setOnClickListener(this);
        btn_set.setOnClickListener(this);

        // setOnPageChangeListener sets the single legacy listener, while initView adds a second
        // one with addOnPageChangeListener; ViewPager calls both on a page change.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            @SuppressLint("NewApi")
            public void onPageSelected(int arg0) {
                int index = mViewPager.getCurrentItem();


                resetText();
                switch (index) {
                    case 0:
                        btn_my_indent_hall_tab.setTextColor(getResources().getColor(R.color.main_color));
                        img_gr.setImageDrawable(getResources().getDrawable(R.drawable.ic_grdd));
                        img_qd.setImageDrawable(getResources().getDrawable(R.drawable.ic_qd2));
                        img_jd.setImageDrawable(getResources().getDrawable(R.drawable.ic_jd2));
                        img_sj.setImageDrawable(getResources().getDrawable(R.drawable.ic_sjdd2));
                        break;
                    case 1:
                        btn_tab_grab_single.setTextColor(getResources().getColor(R.color.main_color));
                        img_gr.setImageDrawable(getResources().getDrawable(R.drawable.ic_grdd2));
                        img_qd.setImageDrawable(getResources().getDrawable(R.drawable.ic_qd));
                        img_jd.setImageDrawable(getResources().getDrawable(R.drawable.ic_jd2));
                        img_sj.setImageDrawable(getResources().getDrawable(R.drawable.ic_sjdd2));
                        break;
                    case 2:
                        // Entering the bidding page always reloads it from page 1.
                        pageIndexJd = 1;
                        httpJd();

                        btn_tab_grab_jingdan.setTextColor(getResources().getColor(R.color.main_color));
                        img_gr.setImageDrawable(getResources().getDrawable(R.drawable.ic_grdd2));
                        img_qd.setImageDrawable(getResources().getDrawable(R.drawable.ic_qd2));
                        img_jd.setImageDrawable(getResources().getDrawable(R.drawable.ic_jd));
                        img_sj.setImageDrawable(getResources().getDrawable(R.drawable.ic_sjdd2));
                        break;
                    case 3:
                        btn_indent_hall_eb.setTextColor(getResources().getColor(R.color.main_color));
                        img_gr.setImageDrawable(getResources().getDrawable(R.drawable.ic_grdd2));
                        img_qd.setImageDrawable(getResources().getDrawable(R.drawable.ic_qd2));
                        img_jd.setImageDrawable(getResources().getDrawable(R.drawable.ic_jd2));
                        img_sj.setImageDrawable(getResources().getDrawable(R.drawable.ic_sjdd));
                        break;
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });


        // Taps go to myItemClick with the raw position, which subtracts 1 itself.
        myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                myItemClick(position);

            }
        });

        myListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtils.d("position:" + position);
                // Long presses pass position - 1 to the popup, which adds 1 back for its detail
                // action.
                showMyPopupWindow(view, position - 1);
                return true;
            }
        });

        myListView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                myItemClick2(position);
            }
        });
        //长按
        myListView2.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtils.d("position:" + position);
                showMyPopupWindow2(view, position - 1);
                return true;
            }
        });
        myListView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                myItemClick3(position);
            }
        });
        //长按
        myListView3.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtils.d("position:" + position);
                showMyPopupWindow3(view, position - 1);
                return true;
            }
        });


        grdLayout.setOnClickListener(this);
        zbdLayout.setOnClickListener(this);
        ptdLayout.setOnClickListener(this);
    }

    @SuppressLint("InflateParams")
    private void initView() {
        // Used by voiceOpt to mute or unmute the music stream.
        audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        mViewPager = findViewById(R.id.vp_indent_hall);
        btn_tab_grab_single = findViewById(R.id.btn_indent_hall_tab_grab_single);
        btn_tab_grab_jingdan = findViewById(R.id.btn_indent_hall_tab_grab_jingdan);
        btn_tab_grab_jingdan.setOnClickListener(this);
        btn_my_indent_hall_tab = findViewById(R.id.btn_my_indent_hall_tab);
        btn_indent_hall_worker_centre = findViewById(R.id.btn_indent_hall_worker_centre);
        btn_indent_hall_notice_skill = findViewById(R.id.btn_indent_hall_notice_skill);
        btn_indent_hall_voice = findViewById(R.id.btn_indent_hall_voice);
        btn_indent_hall_eb = findViewById(R.id.btn_indent_hall_eb);
        mLL_my = findViewById(R.id.mLL_my);

        img_gr = findViewById(R.id.img_gr);
        img_qd = findViewById(R.id.img_qd);
        img_jd = findViewById(R.id.img_jd);
        img_sj = findViewById(R.id.img_sj);
        // Closes on outside touch; initView's second page listener shows it only on the bidding
        // page.
        floatingActionMenu = findViewById(R.id.fab_hall);
        floatingActionMenu.setClosedOnTouchOutside(true);
        mFabRecord = findViewById(R.id.fab_price_record);
        mFabDes = findViewById(R.id.fab_price_des);
        mFabSet = findViewById(R.id.fab_price_set);

        mFabRecord.setOnClickListener(this);
        mFabDes.setOnClickListener(this);
        mFabSet.setOnClickListener(this);

        LayoutInflater inflater = LayoutInflater.from(this);
        //获取tab必要的数据信息
        View view1 = inflater.inflate(R.layout.indent_hall_tab_grab_single, null);
        View view2 = inflater.inflate(R.layout.indent_hall_tab_my, null);
        View view3 = inflater.inflate(R.layout.indent_hall_tab_jingdan, null);
        View view4 = inflater.inflate(R.layout.indent_hall_tab_business, null);

        // Grab page views: the address row, statistics, the order panel and its push-order list.
        mTvAddressQd = view1.findViewById(R.id.tv_address);
        mIbRefreshAddressQd = view1.findViewById(R.id.ib_refresh_address_qd);

        tv_zaixianshichang_qd = view1.findViewById(R.id.tv_zaixianshichang);
        tv_jinridingdan_qd = view1.findViewById(R.id.tv_jinridingdan);
        tv_jiedanlv_qd = view1.findViewById(R.id.tv_jiedanlv);
        tv_jingdanlv_qd = view1.findViewById(R.id.tv_jingdanlv);
        tv_jinrishouru_qd = view1.findViewById(R.id.tv_jinrishouru);
        mIbRefreshAddressQd.setOnClickListener(this);
        layout_text = view1.findViewById(R.id.layout_indent_hall_order_text);
        mRvPushOrder = view1.findViewById(R.id.rv_push_order);
        mPushOrderAdapter = new PushOrderAdapter(this, mPushOrders);
        mRvPushOrder.setLayoutManager(new LinearLayoutManager(this));
        mRvPushOrder.setAdapter(mPushOrderAdapter);
        // Scrolling the push-order list moves the selection, which also replays that order's audio
        // through initSelected.
        mRvPushOrder.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The first visible row becomes the selection when it changes; -1 means nothing is
                // laid out yet.
                int firstVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                if (mCurPosition != firstVisibleItemPosition && firstVisibleItemPosition != -1) {
                    mCurPosition = firstVisibleItemPosition;
                    initSelected();
                }
                // At the bottom, size - 2 skips the trailing blank row; a list holding only the
                // blank gives -1, corrected to size - 1, here 0.
                if (isSlideToBottom(mRvPushOrder) && mPushOrders != null && mPushOrders.size() > 0) {
                    mCurPosition = mPushOrders.size() - 2;
                    if (mCurPosition < 0) {
                        mCurPosition = mPushOrders.size() - 1;
                    }
                    initSelected();
                }
            }
        });

        tv_acceptrate = view1.findViewById(R.id.tv_indent_hall_acceptrate);// 接单率
        tv_jdLv = view1.findViewById(R.id.tv_indent_hall_jdlv);
        tv_systemtime = view1.findViewById(R.id.tv_indent_hall_systemtime);
        btn_grab_single = view1.findViewById(R.id.btn_indent_hall_grab_single);
        btn_rest = view1.findViewById(R.id.btn_indent_hall_rest);
        btn_set = view1.findViewById(R.id.btn_set);
        iv_qiangdan = view1.findViewById(R.id.iv_qiangdan);
        mFL_qiangdan = view1.findViewById(R.id.mFL_qiangdan);
        mFL_xiaban = view1.findViewById(R.id.mFL_xiaban);
        mFL_set = view1.findViewById(R.id.mFL_set);

        // Needs layout_text, the work frames, the grab button and iv_qiangdan found just above; it
        // also reports the stored work state to the server.
        animationQd();

        // Bidding page views: address, statistics, the bidding list and the three selectable
        // cards.
        mTvAddress = view3.findViewById(R.id.tv_address);
        mIbRefreshAddress = view3.findViewById(R.id.ib_refresh_address);
        mIbRefreshAddress.setOnClickListener(this);
        myListView = view2.findViewById(R.id.lv);
        myListView2 = view2.findViewById(R.id.lv2);
        myListView3 = view2.findViewById(R.id.lv3);
        iv_no_indent = view2.findViewById(R.id.ll_view_status);

        mGVSwitchMy = view2.findViewById(R.id.gv_switch_my);
        mGVSwitchMy2 = view2.findViewById(R.id.gv_switch_my2);
        mGVSwitchMy3 = view2.findViewById(R.id.gv_switch_my3);

        grdLayout = view2.findViewById(R.id.grd_layout);
        grdText = view2.findViewById(R.id.grd_text);
        grdLine = view2.findViewById(R.id.grd_line);
        zbdLayout = view2.findViewById(R.id.zbd_layout);
        zbdText = view2.findViewById(R.id.zbd_text);
        zbdLine = view2.findViewById(R.id.zbd_line);
        ptdLayout = view2.findViewById(R.id.ptd_layout);
        ptdText = view2.findViewById(R.id.ptd_text);
        ptdLine = view2.findViewById(R.id.ptd_line);

        tvJDAcceptrate = view3.findViewById(R.id.tv_indent_hall_jd_acceptrate);// 接单率
        tvJDJdLv = view3.findViewById(R.id.tv_indent_hall_jd_jdlv);
        tvJDSystemtime = view3.findViewById(R.id.tv_indent_hall_jd_systemtime);
        ctListView = view3.findViewById(R.id.lv_competitive);

        mTextJDNumber = view3.findViewById(R.id.tv_order_number);
        tv_zaixianshichang = view3.findViewById(R.id.tv_zaixianshichang);
        tv_jinridingdan = view3.findViewById(R.id.tv_jinridingdan);
        tv_jiedanlv = view3.findViewById(R.id.tv_jiedanlv);
        tv_jingdanlv = view3.findViewById(R.id.tv_jingdanlv);
        tv_jinrishouru = view3.findViewById(R.id.tv_jinrishouru);
        tv_bjd = view3.findViewById(R.id.tv_bjd);
        tv_scm_hyd = view3.findViewById(R.id.tv_scm_hyd);
        tv_scm_azd = view3.findViewById(R.id.tv_scm_azd);
        card_bjd = view3.findViewById(R.id.card_bjd);
        card_scm_azd = view3.findViewById(R.id.card_scm_azd);
        card_scm_hyd = view3.findViewById(R.id.card_scm_hyd);

        card_bjd.setOnClickListener(this);
        card_scm_azd.setOnClickListener(this);
        card_scm_hyd.setOnClickListener(this);

        // The count starts at zero until httpJd or jdHandler sets it.
        SpannableStringBuilder builder = SpannableStringUtils.getBuilder("您当前共有")
                .append(" 0 ").setProportion(1.5f).setForegroundColor(getResources().getColor(R.color.main_color))
                .append("个订单可报价")
                .create();
        mTextJDNumber.setText(builder);

        iv_eb_indent = view4.findViewById(R.id.ll_view_status_bus);
        ebListView = view4.findViewById(R.id.lv_bus);
        mGVSwitch = view4.findViewById(R.id.gv_switch);
        mTabLayoutBus = view4.findViewById(R.id.tab_layout_bus);
        tabItem1 = view4.findViewById(R.id.tab_item_1);
        tabItem2 = view4.findViewById(R.id.tab_item_2);
        tabItem3 = view4.findViewById(R.id.tab_item_3);

        // The first business tab starts bold, since no selection event fires for the initially
        // selected tab.
        updateTabTextView(mTabLayoutBus.getTabAt(0), true);
        mTabLayoutBus.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                LogUtils.d("onTabSelected：" + tab.getPosition());
                updateTabTextView(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabTextView(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // View order here defines page indices: personal 0, grab 1, bidding 2, business 3.
        mViews.add(view2);
        mViews.add(view1);
        mViews.add(view3);
        mViews.add(view4);

        // Pages are prebuilt views, so instantiateItem only attaches them and destroyItem removes
        // them; isViewFromObject compares identity.
        mAdapter = new PagerAdapter() {

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(mViews.get(position));
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = mViews.get(position);
                container.addView(view);
                // Each time the grab page is attached, animationQd re-reads iswork, restarts or
                // clears the animation and sends the work state again.
                if (position == 1) {
                    animationQd();
                }
                return view;
            }

            @Override
            public int getCount() {
                return mViews.size();
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }
        };
        mViewPager.setAdapter(mAdapter);
        // Opens on the grab page; onCreate's pageTab may then move to push_tab.
        mViewPager.setCurrentItem(1);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(final int position) {
                LogUtils.e("onPageSelected:" + position);
                // The price FAB menu is shown only on the bidding page.
                floatingActionMenu.setVisibility(position == 2 ? View.VISIBLE : View.GONE);
                if (position == 1) {
                    if (isWork) {
                        httpRequestQd();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }
        });

        // Reminder buttons map which 0 to page 0, 1 to page 3 and 2 to page 2 through push_tab and
        // pageTab.
        if (dayRemindDialog == null) {
            dayRemindDialog = new DayRemindDialog(this);
            dayRemindDialog.setOnChengListener(new DayRemindDialog.OnChengListener() {
                @Override
                public void onClick(int which) {
                    if (which == 0) {
                        push_tab = 0;
                        pageTab();
                    } else if (which == 1) {
                        push_tab = 3;
                        pageTab();
                    } else if (which == 2) {
                        push_tab = 2;
                        pageTab();
                    }
                }
            });
        }
    }

    public boolean isSlideToBottom(RecyclerView recyclerView) {
        if (recyclerView == null) return false;
        // Bottom when visible extent plus scroll offset reaches the total range, e.g. range 1000,
        // extent 400 and offset 600 counts as bottom.
        if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange())
            return true;
        return false;
    }

    private void updateTabTextView(TabLayout.Tab tab, boolean selected) {
        // The custom layout is attached on first use and reused after that; the text colours
        // follow the tab layout's own colour list.
        if (tab.getCustomView() == null) {
            tab.setCustomView(R.layout.custom_tab_layout_text);
        }
        TextView tabTextView = tab.getCustomView().findViewById(android.R.id.text1);
        tabTextView.setTextColor(mTabLayoutBus.getTabTextColors());
        tabTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        tabTextView.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }

    private void initSelected() {
        LogUtils.d("位置信息" + mCurPosition);
        // Negative positions, such as the -1 from a list with only the blank row, change nothing.
        if (mCurPosition < 0) return;
        try {
            // All rows are cleared first so exactly one row stays selected.
            for (int i = 0; i < mPushOrders.size(); i++) {
                mPushOrders.get(i).setSelected(false);
            }
            mPushOrders.get(mCurPosition).setSelected(true);
            mQiangDan = mPushOrders.get(mCurPosition);
            mPushOrderAdapter.notifyDataSetChanged();
            // Every selection change plays the selected order's audio, replacing any clip already
            // playing.
            playPushOrder(mPushOrders.get(mCurPosition).getVideo());
        } catch (Exception e) {
            // Any failure, such as an index beyond the list, is reported with SpiderMan.show and
            // leaves no grab target.
            LogUtils.e(e);
            SpiderMan.show(e);
            mQiangDan = null;
        }
    }

    private void animationQd() {
        // The grab icon animation uses a linear interpolator.
        animation = AnimationUtils.loadAnimation(mActivity, R.anim.qiangdan_anim);
        animation.setInterpolator(new LinearInterpolator());
        // The stored work state decides the panel, buttons and animation, so this restores the
        // screen after recreation.
        isWork = SharedPreferenceUtil.getInstance(mActivity).getBoolean("iswork");
        if (isWork) {
            layout_text.setVisibility(View.VISIBLE);
            mFL_xiaban.setVisibility(View.VISIBLE);
            mFL_set.setVisibility(View.VISIBLE);
            btn_grab_single.setBackgroundResource(R.drawable.btn_qiangdan_bg);
            btn_grab_single.setText("抢单");
            layout_text.setVisibility(View.VISIBLE);
            // Working sends xiaban with 0 and off work sends 1, the same codes wordOrder and the
            // rest button use.
            flag_work = HttpRequest.xiaban(mActivity, DataInfo.UID, 0);
            iv_qiangdan.startAnimation(animation);
            iv_qiangdan.setVisibility(View.VISIBLE);
        } else {
            mFL_xiaban.setVisibility(View.GONE);
            layout_text.setVisibility(View.GONE);
            mFL_set.setVisibility(View.GONE);
            btn_grab_single.setBackgroundResource(R.drawable.btn_set_bg);
            btn_grab_single.setText("开始接单");
            flag_work = HttpRequest.xiaban(mActivity, DataInfo.UID, 1);
            iv_qiangdan.clearAnimation();
            iv_qiangdan.setVisibility(View.GONE);
        }
    }


    @SuppressLint("NewApi")
    @Override
    public void onClick(View view) {
        // One switch for every clickable view that was given this listener; views without a case
        // do nothing.
        switch (view.getId()) {
        case R.id.fab_price_set:
            startActivity(new Intent(this, OfferSetActivity.class));
            floatingActionMenu.close(false);
            break;
        case R.id.fab_price_record:
            startActivity(new Intent(this, OfferRecordActivity.class));
            floatingActionMenu.close(false);
            break;
        case R.id.fab_price_des:
            Intent intent=new Intent(mActivity, WebActivity.class);
            intent.putExtra("key_title","报价说明");
            intent.putExtra("key_share",true);
            intent.putExtra("key_url", "http://www.orderhall.example/app.php/master/baojia_remark");
            startActivity(intent);
            floatingActionMenu.close(false);
            break;
        case R.id.ib_refresh_address:
        case R.id.ib_refresh_address_qd:
            // Both refresh buttons share one animator; the previous spin is cancelled first so
            // only one runs.
            if(objectAnimator!=null){
                objectAnimator.cancel();
                objectAnimator=null;
            }
            // One full turn of 0° to 359° in 500 ms, played three times (repeatCount 2), about 1.5
            // s in total unless cancelled earlier.
            objectAnimator = ObjectAnimator.ofFloat(view, "rotation", 0f, 359f);
            objectAnimator.setRepeatCount(2);
            objectAnimator.setDuration(500);
            objectAnimator.start();
            // Runs the single-fix location request, which stops the spin one second after the fix
            // arrives.
            requestPermissionOne();
            break;
        case R.id.btn_my_indent_hall_tab:
            // Switching is skipped when already on page 0; otherwise icons and text colours change
            // here as well as in onPageSelected.
            if (mViewPager.getCurrentItem()!=0) {
                resetText();
                mViewPager.setCurrentItem(0);
                btn_my_indent_hall_tab.setTextColor(getResources().getColor(R.color.main_color));
                img_gr.setImageDrawable(getResources().getDrawable(R.drawable.ic_grdd));
                img_qd.setImageDrawable(getResources().getDrawable(R.drawable.ic_qd2));
                img_jd.setImageDrawable(getResources().getDrawable(R.drawable.ic_jd2));
                img_sj.setImageDrawable(getResources().getDrawable(R.drawable.ic_sjdd2));
            }
            break;
        case R.id.btn_indent_hall_tab_grab_jingdan:
            resetText();
            // No current-page check here, so a tap on the bidding button while already there
            // re-applies the colours without a page change.
            mViewPager.setCurrentItem(2);
            btn_tab_grab_jingdan.setTextColor(getResources().getColor(R.color.main_color));
            img_gr.setImageDrawable(getResources().getDrawable(R.drawable.ic_grdd2));
            img_qd.setImageDrawable(getResources().getDrawable(R.drawable.ic_qd2));
            img_jd.setImageDrawable(getResources().getDrawable(R.drawable.ic_jd));
            img_sj.setImageDrawable(getResources().getDrawable(R.drawable.ic_sjdd2));
            break;
        case R.id.btn_indent_hall_eb:
            resetText();
            mViewPager.setCurrentItem(3);
            btn_indent_hall_eb.setTextColor(getResources().getColor(R.color.main_color));
            img_gr.setImageDrawable(getResources().getDrawable(R.drawable.ic_grdd2));
            img_qd.setImageDrawable(getResources().getDrawable(R.drawable.ic_qd2));
            img_jd.setImageDrawable(getResources().getDrawable(R.drawable.ic_jd2));
            img_sj.setImageDrawable(getResources().getDrawable(R.drawable.ic_sjdd));
            break;
        // Closing the order panel stores the current order id, so httpRequestQd keeps the panel
        // hidden for that order.
        case R.id.iv_close:
            mIFlyTTS.pauseSpeak();
            layout_text.setVisibility(View.GONE);
            if (mQiangDan!=null) {
                SharedPreUtils.saveString(mActivity,"qiangdan_close",String.valueOf(mQiangDan.getId()));
            }
            break;
        case R.id.btn_indent_hall_tab_grab_single:
            resetText();
            mViewPager.setCurrentItem(1);
            btn_tab_grab_single.setTextColor(getResources().getColor(R.color.main_color));
            img_gr.setImageDrawable(getResources().getDrawable(R.drawable.ic_grdd2));
            img_qd.setImageDrawable(getResources().getDrawable(R.drawable.ic_qd));
            img_jd.setImageDrawable(getResources().getDrawable(R.drawable.ic_jd2));
            img_sj.setImageDrawable(getResources().getDrawable(R.drawable.ic_sjdd2));
            break;
        case R.id.btn_indent_hall_rest:
            // Audio is stopped and released when going off work.
            if(null!=mediaPlayer){
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
            // The work buttons slide out and the grab button turns back into the start button.
            mFL_xiaban.setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.left_enter));
            mFL_set.setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.right_enter));
            mFL_xiaban.setVisibility(View.GONE);
            mFL_set.setVisibility(View.GONE);
            btn_grab_single.setBackgroundResource(R.drawable.btn_set_bg);
            btn_grab_single.setText("开始接单");
            // Off-work state is saved before xiaban(…, 1) reports it, so the next start restores
            // it even if the request fails.
            SharedPreferenceUtil.getInstance(mActivity).putBoolean("iswork", false);
            isWork = false;
            AnimationController fadeAllAnim = new AnimationController();
            fadeAllAnim.fadeIn(btn_grab_single, 1000, 200);
            // 服务器下班
            flag_work = HttpRequest.xiaban(mActivity, DataInfo.UID, 1);
            iv_qiangdan.clearAnimation();
            iv_qiangdan.setVisibility(View.GONE);
            mIFlyTTS.pauseSpeak();
            break;
        case R.id.btn_indent_hall_grab_single:
            // Grab gating: audit not submitted (0) or review -1 shows the audit dialog, review 0
            // opens RegisterCheckActivity, and any other review value goes to wordOrder.
            int RegisterStatus = SharedPreUtils.getInt(IndentHallActivity.this, "is_register_audit",0);
            int RegisterReview = SharedPreUtils.getInt(IndentHallActivity.this, "registration_review",0);
            if (RegisterStatus==0||RegisterReview==-1) {
                showRegisterAuth();
                return;
            } else if (RegisterReview==0) {
                startActivity(new Intent(mActivity,RegisterCheckActivity.class));
                return;
            } else {
                wordOrder();

            }
            break;
        case R.id.btn_indent_hall_notice_skill:
            // With no skill data yet this shows nothing.
            showSkillAuthDialog(skillAuthBean);
            break;
        case R.id.btn_set:
            // Request code 1212: a RESULT_OK return from the push settings screen polls push
            // orders again at once.
            startActivityForResult(new Intent(mActivity, OrderPushSetActivity.class), 1212);
            break;
        case R.id.btn_indent_hall_worker_centre:
            mIFlyTTS.pauseSpeak();
            startActivity(new Intent(mActivity, WorkerCentreActivity.class));
            break;
        case R.id.btn_indent_hall_voice:
            voiceOpt();
            break;
        case R.id.grd_layout:
            // Each personal sub-tab shows its own grid and list, styles its header, and sets the
            // shared empty view from that list's current size.
            mGVSwitchMy2.setVisibility(View.GONE);
            mGVSwitchMy3.setVisibility(View.GONE);
            mGVSwitchMy.setVisibility(View.VISIBLE);
            grdText.setTextColor(getResources().getColor(R.color.main_color));
            grdText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            ptdText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            zbdText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            grdLine.setBackgroundColor(getResources().getColor(R.color.main_color));
            ptdText.setTextColor(getResources().getColor(R.color.gray_5b));
            ptdLine.setBackgroundColor(getResources().getColor(R.color.touming));
            zbdLine.setBackgroundColor(getResources().getColor(R.color.touming));
            zbdText.setTextColor(getResources().getColor(R.color.gray_5b));
            myListView2.setVisibility(View.GONE);
            myListView3.setVisibility(View.GONE);
            myListView.setVisibility(View.VISIBLE);
            if (myList.size()>0) {
                iv_no_indent.setVisibility(View.GONE);
            } else {
                iv_no_indent.setVisibility(View.VISIBLE);
            }
            break;
        case R.id.ptd_layout:
            mGVSwitchMy.setVisibility(View.GONE);
            mGVSwitchMy3.setVisibility(View.GONE);
            mGVSwitchMy2.setVisibility(View.VISIBLE);
            ptdText.setTextColor(getResources().getColor(R.color.main_color));
            ptdText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            zbdText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            grdText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            ptdLine.setBackgroundColor(getResources().getColor(R.color.main_color));
            grdText.setTextColor(getResources().getColor(R.color.gray_5b));
            grdLine.setBackgroundColor(getResources().getColor(R.color.touming));
            zbdText.setTextColor(getResources().getColor(R.color.gray_5b));
            zbdLine.setBackgroundColor(getResources().getColor(R.color.touming));
            myListView.setVisibility(View.GONE);
            myListView3.setVisibility(View.GONE);
            myListView2.setVisibility(View.VISIBLE);
            if (myList2.size()>0) {
                iv_no_indent.setVisibility(View.GONE);
            } else {
                iv_no_indent.setVisibility(View.VISIBLE);
            }
            break;
        case R.id.zbd_layout:
            mGVSwitchMy3.setVisibility(View.VISIBLE);
            mGVSwitchMy2.setVisibility(View.GONE);
            mGVSwitchMy.setVisibility(View.GONE);
            grdText.setTextColor(getResources().getColor(R.color.gray_5b));
            grdLine.setBackgroundColor(getResources().getColor(R.color.touming));
            zbdLine.setBackgroundColor(getResources().getColor(R.color.main_color));
            zbdText.setTextColor(getResources().getColor(R.color.main_color));
            zbdText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            ptdText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            grdText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            ptdText.setTextColor(getResources().getColor(R.color.gray_5b));
            ptdLine.setBackgroundColor(getResources().getColor(R.color.touming));
            myListView2.setVisibility(View.GONE);
            myListView.setVisibility(View.GONE);
            myListView3.setVisibility(View.VISIBLE);
            if (myList3.size()>0) {
                iv_no_indent.setVisibility(View.GONE);
            } else {
                iv_no_indent.setVisibility(View.VISIBLE);
            }
             break;
        case R.id.card_bjd:
            // The tapped card gets 8 dp elevation and the main colour; the other two are flattened
            // and greyed.
            card_bjd.setCardElevation(MeasureUtil.dip2px(8));
            card_scm_hyd.setCardElevation(0);
            card_scm_azd.setCardElevation(0);
            tv_bjd.setTextColor(ContextCompat.getColor(this, R.color.main_color));
            tv_scm_azd.setTextColor(ContextCompat.getColor(this, R.color.gray_5b));
            tv_scm_hyd.setTextColor(ContextCompat.getColor(this, R.color.gray_5b));
            break;
        case R.id.card_scm_azd:
            card_scm_azd.setCardElevation(MeasureUtil.dip2px(8));
            card_scm_hyd.setCardElevation(0);
            card_bjd.setCardElevation(0);
            tv_scm_azd.setTextColor(ContextCompat.getColor(this, R.color.main_color));
            tv_bjd.setTextColor(ContextCompat.getColor(this, R.color.gray_5b));
            tv_scm_hyd.setTextColor(ContextCompat.getColor(this, R.color.gray_5b));
            break;
        case R.id.card_scm_hyd:
            card_scm_hyd.setCardElevation(MeasureUtil.dip2px(8));
            card_bjd.setCardElevation(0);
            card_scm_azd.setCardElevation(0);
            tv_scm_hyd.setTextColor(ContextCompat.getColor(this, R.color.main_color));
            tv_bjd.setTextColor(ContextCompat.getColor(this, R.color.gray_5b));
            tv_scm_azd.setTextColor(ContextCompat.getColor(this, R.color.gray_5b));
            break;
        }
    }
    private void loadIndent() {

        // The dialog stays until indentHandler dismisses it on 1001 or 1002.
        dialog_indent = DialogUtil.showProgressDialog(mActivity, "", "我的订单正在加载..", null);
        flag_indent = HttpRequest.myOrder(mActivity, DataInfo.UID, page,myIndentStatus);

    }
    private void loadIndent2() {
        dialog_indent = DialogUtil.showProgressDialog(mActivity, "", "我的订单正在加载..", null);
        flag_indent2 = HttpRequest.myOrder2(mActivity, DataInfo.UID, page2,myIndentStatus2);
    }
    private void loadIndent3() {
        dialog_indent = DialogUtil.showProgressDialog(mActivity, "", "我的订单正在加载..", null);
        flag_indent3 = HttpRequest.myOrder3(mActivity, DataInfo.UID, page3,myIndentStatus3);
    }
    private void loadEB() {
        // No dialog here; ebHandler dismisses any dialog that the grid click showed.
        flag_eb = HttpRequest.ebOrder(mActivity, DataInfo.UID, ebPage, ebStatus);
    }

    /**
     * 请求当前抢单订单的状态，没有订单时提示等待
     */
    public void sendOrderStatus() {
        // With a selected order, a progress dialog shows and its status is requested; the reply
        // goes to grabHandler.
        if (mQiangDan !=null) {
            LogUtils.d("订单ID："+mQiangDan.getId());
            grab_dialog = DialogUtil.showProgressDialog(mActivity, "", "正在加载订单状态。。", null);
            flag_grab = HttpRequest.orderstatus(mActivity, DataInfo.UID, mQiangDan.getId(), 1);
        } else {
            // Without one, the panel stays visible and a waiting toast is shown instead.
            layout_text.setVisibility(View.VISIBLE);
            CommonUtil.myToastA(mActivity, "一大波订单正在赶来，请耐心等待");
        }

    }
    private void wordOrder() {
        // When off work this first switches work on: it announces the start, requests audio,
        // clears qiangdan_close, shows the work buttons, saves iswork and reports xiaban(…, 0).
        if (!isWork) {
            voice_type = 1;
            mIFlyTTS.playText("开始接单");
            flag_video = HttpRequest.video(mActivity, "1");
            // Clearing the closed-order id lets the panel show again for an order closed earlier.
            SharedPreUtils.saveString(mActivity,"qiangdan_close","");
            btn_grab_single.setBackgroundResource(R.drawable.btn_qiangdan_bg);
            btn_grab_single.setText("抢单");
            mFL_xiaban.setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.left_exit));
            mFL_set.setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.right_exit));
            mFL_xiaban.setVisibility(View.VISIBLE);
            mFL_set.setVisibility(View.VISIBLE);
            layout_text.setVisibility(View.VISIBLE);
            iv_qiangdan.startAnimation(animation);
            iv_qiangdan.setVisibility(View.VISIBLE);
            SharedPreferenceUtil.getInstance(mActivity).putBoolean("iswork", true);
            isWork = true;
            AnimationController fadeAllAnim = new AnimationController();
            fadeAllAnim.fadeIn(btn_grab_single, 1000, 200);

            flag_work = HttpRequest.xiaban(mActivity, DataInfo.UID, 0);
            // -1 matches no order id, so the next poll always plays the first order's audio.
            mPlayPushOrderID = -1;
          }
          // Runs both right after switching on and when already working, so every tap on the grab
          // button goes through the skill and grab checks.
          if (isWork) {
              // 技能认证过期时显示提示
              if (showSkillAuthDialog(skillAuthBean)) {
                  return;
              }
              // The grab itself happens only if PICCExist's reply succeeds.
              PICCExist();
          }

    }
    /**
     * 重置Text
     */
    private void resetText() {
        // All four tab texts return to the default colour before the caller highlights one.
        btn_tab_grab_single.setTextColor(ContextCompat.getColor(mActivity, R.color.black21));
        btn_my_indent_hall_tab.setTextColor(ContextCompat.getColor(mActivity, R.color.black21));
        btn_tab_grab_jingdan.setTextColor(ContextCompat.getColor(mActivity, R.color.black21));
        btn_indent_hall_eb.setTextColor(ContextCompat.getColor(mActivity, R.color.black21));
    }

    @Override
    public void onHttpSuccess(String result, long flag) {
        // Branches are compared in this order and the first match wins; a flag matching none of
        // them is ignored.
        if (flag_shifu_info == flag) {//获取账号在线状态信息------------------------开始
            Message mes = Message.obtain();
            mes.obj = result;
            ShiFuInfoHandler.sendMessage(mes);
        }else if (flag == flag_exit) {//退出成功
            Message msg = Message.obtain();
            msg.obj = result;
            exitHandler.sendMessage(msg);
        }else if (flag == flag_indent) {//查询我的最新接单信息----------------------------------------------开始
            Message msg = Message.obtain();
            msg.obj = result;
            msg.what = 1001;
            indentHandler.sendMessage(msg);
        }else if (flag == flag_grab) {//获取抢单信息---------------------------------------开始
            Message msg = Message.obtain();
            msg.obj = result;
            msg.what = 1001;
            grabHandler.sendMessage(msg);
        }else if (flag == flag_gps) {//实时状态记录----------------------------------------------开始
            Message msg = Message.obtain();
            msg.obj = result;
            msg.what = 1001;
            gpsHandler.sendMessage(msg);
        }else if (flag == flag_billCheck) {//查询新的平台账单---------------------------------------------开始
            Message msg = Message.obtain();
            msg.obj = result;
            msg.what = 1001;
            billHandler.sendMessage(msg);
        }else if (flag == flag_update) { //设置我的还有多长时间拉取定位权限---------------------------------------------开始
            Message msg = Message.obtain();
            msg.obj = result;
            msg.what = 1001;
            updateHandler.sendMessage(msg);
        }else if (flag == flag_work) {
            return;
        }else if (flag == flag_eb) { //紧急保费---------------------------------------------开始
            Message msg = Message.obtain();
            msg.obj = result;
            msg.what = 1001;
            ebHandler.sendMessage(msg);
        }else if (flag == flag_order_num) {//接单数据总条数---------------------------------------------开始
            Message msg = Message.obtain();
            msg.obj = result;
            msg.what = 1001;
            numHandler.sendMessage(msg);
        }else if (flag == flag_indent2) { //我的最新抢单数据------------------------------------------开始
            Message msg = Message.obtain();
            msg.obj = result;
            msg.what = 1001;
            indentHandler2.sendMessage(msg);
        }else if(flag == flag_order_num2){//最新抢单数据总条数
            Message msg = Message.obtain();
            msg.obj = result;
            msg.what = 1001;
            numHandler2.sendMessage(msg);
        }else if(flag == flag_order_num3){//抢单数据总条数
            Message msg = Message.obtain();
            msg.obj = result;
            msg.what = 1001;
            numHandler3.sendMessage(msg);
        }else if (flag == flag_indent3) { //我的最新转单提现数据------------------------------------------开始
            Message msg = Message.obtain();
            msg.obj = result;
            msg.what = 1001;
            indentHandler3.sendMessage(msg);
        }else if(flag == playgroup_order_status){//设置景点快修我的大厅订单状态
            Message msg = Message.obtain();
            msg.obj = result;
            msg.what = 1001;
            setPlaygroupOrderStatusHandler.sendMessage(msg);
        }else if(flag == flag_jd){//京东-点击进入大厅的时候校验当前接单用
            Message msg = Message.obtain();
            msg.obj = result;
            msg.what = 1001;
            jdHandler.sendMessage(msg);
        }else if(flag == flag_video){
            Message msg = Message.obtain();
            msg.obj = result;
            msg.what = 1001;
            videoHandler.sendMessage(msg);
        }
    }

    /*退出登录*/
    private void outLogin(){
        // The logout reply is routed to exitHandler through flag_exit; set_jiedan is sent
        // alongside it.
        flag_exit = HttpRequest.Logout(AppManager.getAppManager().currentActivity(), DataInfo.UID);
        //设置为接单大厅不可接订单
        HttpRequest.set_jiedan(AppManager.getAppManager().currentActivity(), DataInfo.UID, "0", "0");

        // Stops the five-second poll before the session data is wiped.
        RxTimerUtil.cancel();
        //极光解绑
        deleteAlias();
        // Clears stored preferences, including iswork and the token the requests read.
        SharedPreferenceUtil.getInstance(mActivity).delete();
        if(MyReceiver.mNotificationManager != null){
            MyReceiver.mNotificationManager.cancelAll();
        }
        // Push delivery stops before returning to LoginActivity and finishing every activity.
        JPushInterface.stopPush(getApplicationContext());
        startActivity(new Intent(this, LoginActivity.class));
        AppManager.getAppManager().finishAllActivity();
    }

    public void outLogin(String msg){
        // An empty message falls back to the default other-device text.
        if(AppValidationMgr.isEmpty(msg)){
            msg = "您的账号已在其它设备登录，请及时核实!";
        }
        // Built once on the activity that is current at that moment; its positive button runs the
        // full logout.
        if(mOutLoginDialog == null){
            mOutLoginDialog = new com.jalvavan.master.views.AlertDialog(AppManager.getAppManager().currentActivity()).builder()
                    .setTitle("提示")
                    .setMsg("您的账号已在其它设备登录，请及时核实!")
                    .setCancelable(false)
                    .setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            outLogin();
                        }
                    });
        }
        // The message passed in replaces the builder's fixed text each time.
        mOutLoginDialog.setMsg(msg);
        mOutLoginDialog.show();
    }

    @Override
    public void onHttpFail(int errorCode, long flag) {
        // Only list, grab and GPS failures are forwarded, each as 1002; other failures are
        // dropped.
        if (flag_shifu_info == flag) {//获取账号在线状态信息失败---------------------开始
            return;
        } else if (flag == flag_exit) {//退出成功
            return;
        } else if (flag == flag_indent) {//查询我的最新接单信息---------------------------开始
            indentHandler.sendEmptyMessage(1002);
        } else if (flag == flag_grab) {//获取抢单信息---------------------------------------开始
            grabHandler.sendEmptyMessage(1002);
        } else if (flag == flag_gps) {//实时状态记录----------------------------------------------开始
            gpsHandler.sendEmptyMessage(1002);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK returns act: 200 clicks the bidding tab and 1212 polls push orders.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 200:{
                    btn_tab_grab_jingdan.performClick();
                    break;
                }
                case 1212:{
                    httpRequestPush();
                    break;
                }
            }
        }
    }

    /**
     * 更新在线时长
     */
    private void refreshOnlineTime(){
        // TimeUtil decides the text's format; null leaves the views unchanged.
        String time = TimeUtil.getLoginTime1(mActivity);
        if(time == null){
            return;
        }
        Spanned valueString = Html.fromHtml(time);
        // A dot means hours with a fraction: "3.5" becomes "3", "." and a smaller "5h". A dash
        // means days and hours: "2-5" becomes "2天5时". An "=" means minutes: "40=" becomes "40分".
        // Other text is shown as HTML.
        if(time.indexOf(".") > 0) {
            String str[] = time.split("\\.");
            valueString = SpannableStringUtils.getBuilder(str[0]).append(".")
                    .append(str[1] + "h").setProportion(0.65f)
                    .create();
        }else if(time.indexOf("-") > 0) {
            String str[] = time.split("-");
            valueString = SpannableStringUtils.getBuilder(str[0]).append("天")
                    .setProportion(0.65f)
                    .append(str[1]).append("时").setProportion(0.65f)
                    .create();
        }else if(time.indexOf("=") > 0) {
            String str[] = time.split("=");
            valueString = SpannableStringUtils.getBuilder(str[0]).append("分")
                    .setProportion(0.65f)
                    .create();
        }
        // The same value goes to all four online-time views on the grab and bidding pages.
        tv_systemtime.setText(valueString);
        tvJDSystemtime.setText(valueString);
        tv_zaixianshichang.setText(valueString);
        tv_zaixianshichang_qd.setText(valueString);
    }


    /**
     * 显示通知栏，同样的内容不重复显示
     *
     */
    private void showNotification(List<String> list){
        LogUtils.d("showNotification:" + list);
        if(list == null || list.size() == 0){
            return;
        }else if(list.toString().equals(mNotificationMsg)){
            return;
        }else{
            // Remembered before posting, so the next identical list returns early.
            mNotificationMsg = list.toString();
        }
        if(mNotificationManager == null){
            mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        }
        // Older notifications are removed before the new one is posted.
        mNotificationManager.cancelAll();
        if(mRemoteViews == null){
            mRemoteViews = new RemoteViews(getPackageName(), R.layout.layout_notification);
        }

        // The first four items fill the first row of slots; with more than four, items 4 to 7 fill
        // the second row.
        mRemoteViews.setTextViewText(R.id.tv_content_1,list.get(0));
        mRemoteViews.setTextViewText(R.id.tv_content_2,list.get(1));
        mRemoteViews.setTextViewText(R.id.tv_content_3,list.get(2));
        mRemoteViews.setTextViewText(R.id.tv_content_4,list.get(3));
        if(list.size() > 4){
            mRemoteViews.setTextViewText(R.id.tv_content_1_1,list.get(4));
            mRemoteViews.setTextViewText(R.id.tv_content_2_2,list.get(5));
            mRemoteViews.setTextViewText(R.id.tv_content_3_3,list.get(6));
            mRemoteViews.setTextViewText(R.id.tv_content_4_4,list.get(7));
        }
        // Tapping the notification opens this activity in a new task.
        Intent buttonIntent = new Intent(this, IndentHallActivity.class);
        buttonIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // PendingIntent跳转
        PendingIntent contentIntent = null;
        // From API 31 a PendingIntent must declare mutability, so FLAG_IMMUTABLE is used there and
        // FLAG_ONE_SHOT below it.
        if (Build.VERSION.SDK_INT >= 31) {
            contentIntent = PendingIntent.getActivity(mActivity, 0, buttonIntent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            contentIntent = PendingIntent.getActivity(mActivity, 0, buttonIntent, PendingIntent.FLAG_ONE_SHOT);
        }
        // Channel id "11110" must match the channel created below for API 26 and later.
        Notification notification = new NotificationCompat.Builder(this,"11110")
                .setContentTitle("一号师傅持续为您接单中")
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.logo)
                .setCustomBigContentView(mRemoteViews)
                .setPriority(Notification.PRIORITY_MAX)
                .setContentIntent(contentIntent)
                .build();

        // Creating a channel that already exists is allowed, so this runs on every post.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel("11110", "subscribeName", NotificationManager.IMPORTANCE_DEFAULT);
            mChannel.setDescription("description");
            mNotificationManager.createNotificationChannel(mChannel);
        }
        // Set after build, so the ongoing flag replaces any flags the builder set.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        // Each post uses a new id from the static counter.
        mNotificationManager.notify(notificationId++,notification);
    }

    /**
     * 设置标记、置顶pop
     */
    private void showMyPopupWindow(View v,int position){
        View popView = LayoutInflater.from(this).inflate(R.layout.pop_window_hall_bus_sw,null);
        // The popup is 68% of the screen width and 44 dp tall, e.g. a 1080 px wide screen gives
        // (int) 734.4 = 734 px.
        int MATCH_PARENT = (int) (MeasureUtil.getScreenWidth(this) * 0.68);
        final PopupWindow mMyPopupWindow = new PopupWindow(popView,MATCH_PARENT,MeasureUtil.dip2px( 44),true);
        mMyPopupWindow.setTouchable(true);
        // Returning false lets touches reach the popup's own views.
        mMyPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        mMyPopupWindow.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this,R.color.touming)));
        TextView pop_bus_sign = (TextView) popView.findViewById(R.id.pop_bus_sign);
        TextView pop_bus_top = (TextView) popView.findViewById(R.id.pop_bus_top);
        pop_bus_sign.setOnClickListener(new View.OnClickListener() {/*标记*/
            @Override
            public void onClick(View v) {
                mMyPopupWindow.dismiss();
                String id = String.valueOf(myList.get(position).getId());
                // Toggles the mark: is_flag "1" sends action "2", any other value sends "1".
                String flag = "1".equals(myList.get(position).is_flag) ? "2":"1";
                httpMyFlag(id, flag);
            }
        });
        popView.findViewById(R.id.pop_bus_top).setOnClickListener(new View.OnClickListener() {/*置顶*/
            @Override
            public void onClick(View v) {
                mMyPopupWindow.dismiss();
                LogUtils.d("position   :"+position);
                String id = String.valueOf(myList.get(position).getId());
                httpMyTop(id);
            }
        });

        popView.findViewById(R.id.pop_bus_details).setOnClickListener(new View.OnClickListener() {/*详情*/
            @Override
            public void onClick(View v) {
                myItemClick(position+1);
                mMyPopupWindow.dismiss();
            }
        });
        // Button texts follow the row's current mark and top state.
        if("1".equals(myList.get(position).is_flag)){/*标记状态*/
            pop_bus_sign.setText("取消标记");
        }else{
            pop_bus_sign.setText("标记");
        }
        // top_time above 0 means pinned, so the button offers 取消置顶.
        if(myList.get(position).getTop_time() > 0){/*置顶状态*/
            pop_bus_top.setText("取消置顶");
        }else{
            pop_bus_top.setText("置顶");
        }

        //设置窗口位置
        int[] location = new int[2];
        // The popup shows 20 dp above the pressed row's top edge on screen.
        v.getLocationOnScreen(location);
        mMyPopupWindow.showAtLocation(v, Gravity.TOP,location[0],location[1] - MeasureUtil.dip2px( 20));
    }

    private void showMyPopupWindow2(View v,int position){
        View popView = LayoutInflater.from(this).inflate(R.layout.pop_window_hall_bus_sw,null);
        int MATCH_PARENT = (int) (MeasureUtil.getScreenWidth(this) * 0.68);
        final PopupWindow mMyPopupWindow = new PopupWindow(popView,MATCH_PARENT,MeasureUtil.dip2px(  44),true);
        mMyPopupWindow.setTouchable(true);
        mMyPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        mMyPopupWindow.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this,R.color.touming)));
        TextView pop_bus_sign = (TextView) popView.findViewById(R.id.pop_bus_sign);
        TextView pop_bus_top = (TextView) popView.findViewById(R.id.pop_bus_top);
        pop_bus_sign.setOnClickListener(new View.OnClickListener() {/*标记*/
            @Override
            public void onClick(View v) {
                mMyPopupWindow.dismiss();
                String id = String.valueOf(myList2.get(position).getId());
                // The second list toggles between "0" and "1" and changes the field through
                // setPlaygroupOrderStatus, whose reply reloads this list.
                String flag = "1".equals(myList2.get(position).is_flag) ? "0":"1";
                playgroup_order_status = HttpRequest.setPlaygroupOrderStatus(mActivity, id,"is_sign", flag,null,null);
            }
        });
        popView.findViewById(R.id.pop_bus_top).setOnClickListener(new View.OnClickListener() {/*置顶*/
            @Override
            public void onClick(View v) {
                mMyPopupWindow.dismiss();
                LogUtils.d("position   :"+position);
                String id = String.valueOf(myList2.get(position).getId());
                // is_top 1 sends "0"; any other value sends "1".
                String is_top = "1".equals(myList2.get(position).getIs_top() + "") ? "0":"1";
                playgroup_order_status = HttpRequest.setPlaygroupOrderStatus(mActivity, id,"is_top", is_top,null,null);
            }
        });

        popView.findViewById(R.id.pop_bus_details).setOnClickListener(new View.OnClickListener() {/*详情*/
            @Override
            public void onClick(View v) {
                myItemClick2(position+1);
                mMyPopupWindow.dismiss();
            }
        });
        if("1".equals(myList2.get(position).is_flag)){/*标记状态*/
            pop_bus_sign.setText("取消标记");
        }else{
            pop_bus_sign.setText("标记");
        }
        // The second and third lists decide pinned state from getIs_top() == 1.
        if(myList2.get(position).getIs_top() == 1){/*置顶状态*/
            pop_bus_top.setText("取消置顶");
        }else{
            pop_bus_top.setText("置顶");
        }
        //设置窗口位置
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        mMyPopupWindow.showAtLocation(v, Gravity.TOP,location[0],location[1] - MeasureUtil.dip2px( 20));
    }

    private void showMyPopupWindow3(View v,int position){
        View popView = LayoutInflater.from(this).inflate(R.layout.pop_window_hall_bus_sw,null);
        int MATCH_PARENT = (int) (MeasureUtil.getScreenWidth(this) * 0.68);
        final PopupWindow mMyPopupWindow = new PopupWindow(popView,MATCH_PARENT,MeasureUtil.dip2px( 44),true);
        mMyPopupWindow.setTouchable(true);
        mMyPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        mMyPopupWindow.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this,R.color.touming)));
        TextView pop_bus_sign = (TextView) popView.findViewById(R.id.pop_bus_sign);
        TextView pop_bus_top = (TextView) popView.findViewById(R.id.pop_bus_top);
        pop_bus_sign.setOnClickListener(new View.OnClickListener() {/*标记*/
            @Override
            public void onClick(View v) {
                mMyPopupWindow.dismiss();
                String id = String.valueOf(myList3.get(position).getId());
                // The third list marks through httpMyFlag like the first list: is_flag "1" sends
                // "2", otherwise "1".
                String flag = "1".equals(myList3.get(position).is_flag) ? "2":"1";
                flag = "1".equals(myList3.get(position).is_flag) ? "2":"1";
                httpMyFlag(id,flag);
            }
        });
        popView.findViewById(R.id.pop_bus_top).setOnClickListener(new View.OnClickListener() {/*置顶*/
            @Override
            public void onClick(View v) {
                mMyPopupWindow.dismiss();
                LogUtils.d("position   :"+position);
                // The order id goes to httpMyTop, which toggles pinning on the server.
                String id = String.valueOf(myList3.get(position).getId());
                String is_top = "1".equals(myList3.get(position).getTop_time() + "") ? "0":"1";
                //请求置顶
                httpMyTop(id);
            }
        });

        popView.findViewById(R.id.pop_bus_details).setOnClickListener(new View.OnClickListener() {/*详情*/
            @Override
            public void onClick(View v) {
                myItemClick3(position+1);
                mMyPopupWindow.dismiss();
            }
        });
        if("1".equals(myList3.get(position).is_flag)){/*标记状态*/
            pop_bus_sign.setText("取消标记");
        }else{
            pop_bus_sign.setText("标记");
        }
        if(myList3.get(position).getIs_top() == 1){/*置顶状态*/
            pop_bus_top.setText("取消置顶");
        }else{
            pop_bus_top.setText("置顶");
        }
        //设置窗口位置
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        mMyPopupWindow.showAtLocation(v, Gravity.TOP,location[0],location[1] - MeasureUtil.dip2px( 20));
    }

	private void httpMyFlag(String order_id, String action) {
		// Type "1" with the chosen action; any parsed reply shows its message and reloads the
		// first and third lists from page 0.
		OkGo.<String> post("https://www.master-app.example/app.php/master/order_flag")
				.tag(this)
				.params("action", action)
				.params("order_id",order_id)
				.params("type","1")
				.params(HttpParamsUtils.getParamsToken(this))
				.execute(new StringCallback() {
					@Override
					public void onSuccess(Response<String> response) {
						Results<String> results = Results.fromJson(response.body(), String.class);
						// A reply that parses reloads the lists whatever its status; an unparsable
						// one changes nothing.
						if(results != null) {
							toast(results.getMessage());
							myTostShow = true;
							page = 0;
							page3 = 0;
							flag_indent = HttpRequest.myOrder(mActivity, DataInfo.UID, page, myIndentStatus);
							flag_indent3 = HttpRequest.myOrder3(mActivity, DataInfo.UID, page3, myIndentStatus3);
						}
					}
				});
	}

	private void httpMyTop(String order_id) {
		// Same reply handling as httpMyFlag: message toast, then page 0 of the first and third
		// lists.
		OkGo.<String> post("https://www.master-app.example/app.php/master/order_top")
				.tag(this)
				.params("order_id",order_id)
				.params("type","1")
				.params(HttpParamsUtils.getParamsToken(this))
				.execute(new StringCallback() {
					@Override
					public void onSuccess(Response<String> response) {
						Results<String> results = Results.fromJson(response.body(), String.class);
						if(results != null) {
							toast(results.getMessage());
							myTostShow = true;
							page = 0;
							page3 = 0;
							flag_indent = HttpRequest.myOrder(mActivity, DataInfo.UID, page, myIndentStatus);
							flag_indent3 = HttpRequest.myOrder3(mActivity, DataInfo.UID, page3, myIndentStatus3);
						}
					}
				});
	}

	//check have insurance
	private void PICCExist() {
		// Decides whether grabbing may proceed for the current master id.
		OkGo.<String> get("https://master-app.example/appapi.php/master_picc_product/get_exist")
				.tag(this)
				.params("master_id",DataInfo.UID)
				.params(HttpParamsUtils.getParamsToken(this))
				.execute(new StringCallback() {
					@Override
					public void onSuccess(Response<String> response) {
						Results<String> results = Results.fromJson(response.body(), String.class);
						// A successful reply requests the selected order's status and sends the
						// grab request.
						if(results != null && results.isStatus()) {
							sendOrderStatus();
							httpRequestQd();
						}else{
							// Otherwise a non-cancelable dialog on the current activity offers
							// PICCActivity or cancel, and nothing is grabbed.
							new com.jalvavan.master.views.AlertDialog(AppManager.getAppManager().currentActivity()).builder().setTitle("提示").setMsg("您还未投保，不可抢单!").setCancelable(false)
									.setPositiveButton("立即投保", new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											Intent intent = new Intent(IndentHallActivity.this, PICCActivity.class);
											startActivity(intent);
										}
									}).setNegativeButton("取消", null).show();
						}
					}
				});
	}

	private boolean checkTime() {
		// An empty list counts as expired, so the redraw stops.
		if (mJdList == null || mJdList.size() == 0) {
			return true;
		}
		boolean result = false;
		for (int i = 0; i < mJdList.size(); i++) {
			long currentTime = System.currentTimeMillis();
			long createTime = 0;
			try {
				String createtime = mJdList.get(i).createtime;
				// createtime is seconds; × 1000 plus 86,400,000 (24 hours) gives the expiry in
				// milliseconds, e.g. an order created 1000 s ago expires 85,400,000 ms from now.
				createTime = Long.parseLong(createtime) * 1000 + 24l * 60 * 60 * 1000;
				LogUtils.d("时间:" + CommonUtil.longToTime(createTime, 2005));
			} catch (final NumberFormatException e) {
				LogUtils.e(e);
			}
			// Any row that has not reached its expiry returns false at once and keeps the redraw
			// going; true only when every row has expired.
			if (createTime > currentTime) {
				result = false;
				break;
			} else {
				result = true;
			}
		}
		return result;
	}

	// 返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and handled by exit(), so this screen never closes through the default
		// back action.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void exit() {
		// A press more than 2000 ms after the last shows a hint and restarts the window; a second
		// press within 2000 ms exits the app.
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			CommonUtil.myToastA(mActivity, "再按一次退出程序");
			exitTime = System.currentTimeMillis();
		} else {
			BaseApplication.getInstance().exit(mActivity);
		}
	}

	@Override
	public void setText() {
		// 极光推送的订单(MyReceiver 放入 DataInfo.LISTS)也列入抢单页, 推送十分钟后不再列入
		MyReceiver.updateTime();
		// Off work or with nothing received, the grab list is left as it is.
		if (!isWork || DataInfo.LISTS == null || DataInfo.LISTS.isEmpty()) {
			return;
		}
		// Received orders come first, copied so DataInfo.LISTS itself is not changed.
		List<PushInfo> orders = new ArrayList<>(DataInfo.LISTS);
		for (PushInfo order : mPushOrders) {
			// Current rows not known to MyReceiver are kept after them; id 0, the blank row, is
			// skipped so updateContent adds only one blank.
			if (order.getId() != 0 && MyReceiver.findId(order.getId()) == -1) {
				orders.add(order);
			}
		}
		// Selection is cleared on every row before updateContent selects mCurPosition.
		for (PushInfo order : orders) {
			order.setSelected(false);
		}
		updateContent(orders);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the bidding redraw so runnable no longer runs after the activity is gone.
		handler.removeCallbacks(runnable);
		mIFlyTTS.destroy();
		// Releases the shared player; speech was already destroyed above.
		if(mediaPlayer!=null){
			mediaPlayer.stop();
			mediaPlayer.release();
		}
	}
}
