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

public class IndentHallActivity extends BaseActivity implements View.OnClickListener, MyReceiver.JpushInter {

    private TabLayout mTabLayoutBus;
    private ViewPager mViewPager;
    private List<View> mViews = new ArrayList<>();
    private View iv_no_indent, iv_eb_indent;
    private TabItem tabItem1, tabItem2, tabItem3;
    private HallMyAdapter tabAdapter, tabAdapter2, tabAdapter3;
    private List<IndentInfo> myList = new ArrayList<>();//我的单子集合
    private XListView myListView, myListView2, myListView3;

    private List<EBIndentInfo.DataBean> ebList = new ArrayList<>();//E保单
    private XListView ebListView;
    private HallCtAdapter ctAdapter;
    private XListView ctListView;
    private HallEBAdapter ebAdapter;

    private boolean isUpdate;
    private ImageButton btn_indent_hall_voice;
    private TextView tv_systemtime;
    private Button btn_rest;
    private Button btn_set;
    private TextView btn_tab_grab_jingdan;
    private TextView btn_tab_grab_single;
    private TextView btn_indent_hall_eb;
    private TextView btn_my_indent_hall_tab;
    private long exitTime;
    private ImageButton btn_indent_hall_worker_centre;

    private PushInfo mQiangDan;
    private ImageView iv_qiangdan;
    private List<PushInfo> mPushOrders = new ArrayList<>();
    private PushOrderAdapter mPushOrderAdapter;
    private LinearLayout mLL_my;
    private FrameLayout mFL_qiangdan, mFL_xiaban, mFL_set;
    private CardView card_scm_hyd, card_scm_azd;
    private TextView tv_scm_hyd, tv_scm_azd;
    private Dialog dialog_indent;
    private ImageView img_jd, img_qd, img_sj, img_gr;

    // 语音合成对象
    private IFlyTTS mIFlyTTS = null;
    private int voice_type = 0;
    private AudioManager audioManager = null;
    private MyGridView mGVSwitch, mGVSwitchMy, mGVSwitchMy2, mGVSwitchMy3;
    private BusGvAdapter mBusGvAdapter, mMyGvAdapter, mMyGvAdapter2, mMyGvAdapter3;
    private TextView tv_acceptrate, tv_zaixianshichang, tv_jingdanlv,
            tv_jiedanlv, tv_jinrishouru, tv_jinridingdan, tv_bjd;
    private ImageView btn_indent_hall_notice_skill;
    private SkillAuthBean skillAuthBean;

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
    private TextView mTextJDNumber;
    private Dialog grab_dialog;
    private TextView tv_jdLv;
    private TextView tvJDSystemtime;
    private TextView tvJDJdLv;
    private TextView tvJDAcceptrate;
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
    private DayRemindDialog dayRemindDialog;

    private Button btn_grab_single;

    private AlertDialog dialog;
    NotificationManager mNotificationManager;
    private RemoteViews mRemoteViews;
    private static int notificationId = 1;
    private RecyclerView mRvPushOrder;
    private int mCurPosition = 0;
    private int myIndentStatus;
    private int myIndentStatus2;
    private int myIndentStatus3;
    private com.jalvavan.master.views.AlertDialog mOutLoginDialog;
    boolean flag_one;
    private boolean isTixi;
    /**
     * Thirty minutes in milliseconds: 30 * 60 * 1000 = 1,800,000. The L suffix makes the product a
     * long.
     */
    private static final long csTime = 30 * 60 * 1000L;

    private boolean newJpush, myTostShow;

    private ObjectAnimator objectAnimator;
    private Animation animation;
    private String mNotificationMsg;

    private int push_tab;

    private int push_type;

    String startTime;

    private int tab;
    Thread thread;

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

    private int page;
    private int ctpage;
    private int ebPage;
    private long flag_shifu_info;
    private long flag_billCheck;
    private long flag_video;
    private long flag_gps;
    private long flag_work;
    private long playgroup_order_status;
    private boolean isWork;

    private boolean VOICE_OPEN = true;
    int page2 = 0;
    int page3 = 0;
    private int mPlayPushOrderID = 0;
    private List<JDHallInfo> mJdList = new ArrayList<>();
    private int pageIndexJd = 1;
    private List<IndentInfo> myList2 = new ArrayList<>();
    private List<IndentInfo> myList3 = new ArrayList<>();

    /**
     * 收到 1001 时刷新在线时长
     */
    Handler setTimeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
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
            if (msg.what == 1001) {
                String result = (String) msg.obj;
                LogUtils.d("result11111" + result);
                try {
                    // The counts sit at the top level of this response, while the other two count
                    // handlers read them from a "data" object. Keep each parser matched to its own
                    // response shape.
                    JSONObject object = new JSONObject(result);
                    // optString gives an empty string for a missing key, so a cell then shows no
                    // number instead of failing the whole refresh.
                    String all = object.optString("all");
                    String confirm = object.optString("confirm");
                    String arrive = object.optString("arrive");
                    String hangup = object.optString("hangup");
                    String single = object.optString("single");
                    String success = object.optString("success");
                    // The list is cleared and refilled in place, never replaced. The adapter and
                    // the click listener both hold this same list object, so assigning a new list
                    // here would leave the grid showing stale cells.
                    hallMyInfos.clear();
                    // Six cells are built in a fixed order, and a cell's grid position is its
                    // index here. The click listener relies on this to turn a position back into a
                    // status code.
                    for (int i = 0; i <= 5; i++) {
                        HallBusInfo info = new HallBusInfo();
                        if (i == 0) {
                            // The status codes for this list are 0, 7, 5, 10, -1 and 6, not 0 to 5
                            // as in the other two lists. Each value is parsed with
                            // Integer.parseInt, so it must stay a plain integer string.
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
                    // The adapter and listener are created only on the first successful response.
                    // Later refreshes only update the numbers, so the user's current selection and
                    // myIndentStatus are kept.
                    if (mMyGvAdapter == null) {
                        mMyGvAdapter = new BusGvAdapter(mActivity, hallMyInfos);
                        mGVSwitchMy.setAdapter(mMyGvAdapter);
                        // The first response selects "全部" (type "0"), so the first load covers
                        // every status.
                        mMyGvAdapter.setSelectIndex(0);
                        myIndentStatus = Integer.parseInt(hallMyInfos.get(0).type);
                        mGVSwitchMy.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Tapping the cell that is already selected does nothing, so it
                                // does not start a duplicate load.
                                if (mMyGvAdapter.getSelectIndex() != position) {
                                    mMyGvAdapter.setSelectIndex(position);
                                    // The type is read from the list at click time, so it always
                                    // matches the cells as last refreshed.
                                    myIndentStatus = Integer.parseInt(hallMyInfos.get(position).type);
                                    loadIndent();
                                }
                            }
                        });
                    }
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
            if (msg.what == 1001) {
                String result = (String) msg.obj;
                try {
                    // getJSONObject throws when "data" is missing or is not an object. The catch
                    // below then skips the refresh, and the old counts stay on screen.
                    JSONObject jsonObject = new JSONObject(result).getJSONObject("data");
                    String all = jsonObject.optString("all");
                    String confirm = jsonObject.optString("confirm");
                    String arrive = jsonObject.optString("arrive");
                    String hangup = jsonObject.optString("hangup");
                    String changeorder = jsonObject.optString("changeorder");
                    String finish = jsonObject.optString("finish");
                    hallMyInfos2.clear();
                    for (int i = 0; i <= 5; i++) {
                        HallBusInfo info = new HallBusInfo();
                        if (i == 0) {
                            info.type = "0";
                            info.number = all;
                            info.des = "全部";
                        } else if (i == 1) {
                            // In this list the codes run 0 to 5 in display order, so a cell's
                            // position and its status code are equal. This holds only while the
                            // order here is kept.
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
                    // As with the first list, the adapter is built once, with index 0 ("0", all)
                    // selected. Later responses only redraw the counts.
                    if (mMyGvAdapter2 == null) {
                        mMyGvAdapter2 = new BusGvAdapter(mActivity, hallMyInfos2);
                        mGVSwitchMy2.setAdapter(mMyGvAdapter2);
                        mMyGvAdapter2.setSelectIndex(0);
                        myIndentStatus2 = Integer.parseInt(hallMyInfos2.get(0).type);
                        mGVSwitchMy2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Taps on the current cell are ignored, so loadIndent2 runs only
                                // when the status really changes.
                                if (mMyGvAdapter2.getSelectIndex() != position) {
                                    mMyGvAdapter2.setSelectIndex(position);
                                    myIndentStatus2 = Integer.parseInt(hallMyInfos2.get(position).type);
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
            if (msg.what == 1001) {
                String result = (String) msg.obj;
                LogUtils.d("result质保单统计==================" + result);
                try {
                    // The counts are read from the "data" object. If it is absent, the
                    // JSONException is caught and the list keeps its previous content.
                    JSONObject jsonObject = new JSONObject(result).getJSONObject("data");
                    String all = jsonObject.optString("all");
                    String confirm = jsonObject.optString("confirm");
                    String arrive = jsonObject.optString("arrive");
                    String hangup = jsonObject.optString("hangup");
                    String revoke = jsonObject.optString("revoke");
                    String finish = jsonObject.optString("finish");
                    // Cleared only after all six values are read, so a parse failure never leaves
                    // this grid half-filled.
                    hallMyInfos3.clear();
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
                            // The fifth cell here is revoke ("已撤单"), not a transfer count,
                            // although it uses the same code 4 as the transfer cell in the second
                            // list.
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
                    // This is created once. The first response sets myIndentStatus3 to 0 (all),
                    // and later responses keep whatever cell the user picked.
                    if (mMyGvAdapter3 == null) {
                        mMyGvAdapter3 = new BusGvAdapter(mActivity, hallMyInfos3);
                        mGVSwitchMy3.setAdapter(mMyGvAdapter3);
                        mMyGvAdapter3.setSelectIndex(0);
                        myIndentStatus3 = Integer.parseInt(hallMyInfos3.get(0).type);
                        mGVSwitchMy3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Same-cell taps are ignored to avoid reloading the same status.
                                if (mMyGvAdapter3.getSelectIndex() != position) {
                                    mMyGvAdapter3.setSelectIndex(position);
                                    myIndentStatus3 = Integer.parseInt(hallMyInfos3.get(position).type);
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
}
