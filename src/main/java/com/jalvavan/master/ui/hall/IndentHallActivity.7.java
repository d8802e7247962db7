package com.jalvavan.master.ui.hall;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.text.SpannableStringBuilder;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.material.tabs.TabItem;
import com.google.android.material.tabs.TabLayout;
import com.simple.spiderman.SpiderMan;
import com.jalvavan.master.R;
import com.jalvavan.master.activitys.BaseActivity;
import com.jalvavan.master.adapters.PushOrderAdapter;
import com.jalvavan.master.http.HttpRequest;
import com.jalvavan.master.info.DataInfo;
import com.jalvavan.master.ui.common.XListView;
import com.jalvavan.master.utils.LogUtils;
import com.jalvavan.master.utils.SharedPreferenceUtil;
import com.jalvavan.master.utils.SpannableStringUtils;
import com.jalvavan.master.views.DayRemindDialog;
import com.jalvavan.master.views.MyGridView;
import java.util.ArrayList;
import java.util.List;

public class IndentHallActivity extends BaseActivity implements View.OnClickListener, MyReceiver.JpushInter {

    private ViewPager mViewPager;
    private List<View> mViews = new ArrayList<>();
    private PagerAdapter mAdapter;
    private ImageButton btn_indent_hall_worker_centre;
    private ImageButton btn_indent_hall_voice;
    private ImageView btn_indent_hall_notice_skill;
    private TextView btn_indent_hall_eb, tv_bjd, tv_scm_hyd, tv_scm_azd;
    private TextView btn_my_indent_hall_tab, tv_jinridingdan, tv_zaixianshichang, tv_jiedanlv, tv_jingdanlv, tv_jinrishouru;
    private TextView btn_tab_grab_single, mTextJDNumber, tvJDAcceptrate, tvJDJdLv, tvJDSystemtime;
    private TextView btn_tab_grab_jingdan;
    private FloatingActionMenu floatingActionMenu;
    private FloatingActionButton mFabRecord, mFabDes, mFabSet;
    private ImageView img_gr, img_qd, img_jd, img_sj;
    private LinearLayout mLL_my, zbdLayout, ptdLayout;
    private Button btn_grab_single;
    private ImageButton mIbRefreshAddress, mIbRefreshAddressQd;
    private TextView tv_acceptrate, tv_jdLv, tv_systemtime;
    private Button btn_rest;
    private Button btn_set;
    private View iv_eb_indent, iv_no_indent, zbdLine, ptdLine, grdLine;
    private XListView myListView, myListView2, myListView3, ebListView, ctListView;
    private MyGridView mGVSwitch, mGVSwitchMy, mGVSwitchMy2, mGVSwitchMy3;
    private TabLayout mTabLayoutBus;
    private TabItem tabItem1, tabItem2, tabItem3;
    private ImageView iv_qiangdan;
    private LinearLayout grdLayout;
    private TextView zbdText, ptdText, grdText;
    private TextView tv_jinridingdan_qd, tv_jiedanlv_qd, tv_jingdanlv_qd, tv_zaixianshichang_qd, tv_jinrishouru_qd;
    private TextView mTvAddressQd;
    private FrameLayout layout_text;
    private CardView card_bjd, card_scm_azd, card_scm_hyd;
    private RecyclerView mRvPushOrder;
    private PushOrderAdapter mPushOrderAdapter;
    private List<PushInfo> mPushOrders = new ArrayList<>();
    private PushInfo mQiangDan;
    private AudioManager audioManager = null;
    private Animation animation;
    private TextView mTvAddress;
    private DayRemindDialog dayRemindDialog;
    private FrameLayout mFL_qiangdan, mFL_xiaban, mFL_set;
    private boolean isWork;
    private int push_tab;
    private int tab;
    private int mCurPosition = 0;
    private long flag_work;

    @SuppressLint("InflateParams")
    private void initView() {
        // The audio manager is fetched first so it is ready when a pushed order is selected and
        // played.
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
        // Selection follows scrolling: the first visible order becomes the selected one.
        mRvPushOrder.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The layout manager is always the LinearLayoutManager set above, so the cast
                // holds; -1 means no item is visible (empty list) and is skipped so mCurPosition
                // never goes negative from here.
                int firstVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                if (mCurPosition != firstVisibleItemPosition && firstVisibleItemPosition != -1) {
                    mCurPosition = firstVisibleItemPosition;
                    initSelected();
                }
                // At the bottom the first visible item can never reach the last entries, so
                // selection jumps to the second-to-last order; with 5 orders that is index 3.
                if (isSlideToBottom(mRvPushOrder) && mPushOrders != null && mPushOrders.size() > 0) {
                    mCurPosition = mPushOrders.size() - 2;
                    // With a single order, size - 2 is -1, so the only entry (index 0) is selected
                    // instead.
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

        animationQd();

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

        // The first tab is styled bold up front because the listener below only fires on later
        // changes.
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

        // Page order is my orders (0), grab orders (1), quoting (2), business (3); the position
        // checks in the pager adapter, the page listener and setCurrentItem(1) all depend on this
        // order.
        mViews.add(view2);
        mViews.add(view1);
        mViews.add(view3);
        mViews.add(view4);

        mAdapter = new PagerAdapter() {

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(mViews.get(position));
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = mViews.get(position);
                container.addView(view);
                // The grab page is rebuilt each time the pager re-adds it, so the work state,
                // button text and animation are read again from preferences rather than kept from
                // the first inflate.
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
                // Pages are the views themselves, so instantiateItem returns the view and identity
                // comparison is enough.
                return arg0 == arg1;
            }
        };
        mViewPager.setAdapter(mAdapter);
        // Opens on the grab-orders page rather than page 0.
        mViewPager.setCurrentItem(1);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(final int position) {
                LogUtils.e("onPageSelected:" + position);
                // The floating price menu belongs only to the quoting page.
                floatingActionMenu.setVisibility(position == 2 ? View.VISIBLE : View.GONE);
                // Returning to the grab page refreshes pushed orders only while the worker is on
                // duty.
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

        // The dialog is built once; its listener routes each choice to a page tab via push_tab.
        if (dayRemindDialog == null) {
            dayRemindDialog = new DayRemindDialog(this);
            dayRemindDialog.setOnChengListener(new DayRemindDialog.OnChengListener() {
                @Override
                public void onClick(int which) {
                    // The dialog choices map to push_tab values 0, 3 and 2, not to their own
                    // index; any other value is ignored.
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
        // True once the visible extent plus the scrolled offset covers the whole content range;
        // this also holds when the content is shorter than the view.
        if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange())
            return true;
        return false;
    }

    /**
     * Tabs get a custom text view so the selected one can be bold; the text color still follows
     * the TabLayout's own color state list.
     */
    private void updateTabTextView(TabLayout.Tab tab, boolean selected) {
        // The custom view is created once per tab and reused on later selection changes.
        if (tab.getCustomView() == null) {
            tab.setCustomView(R.layout.custom_tab_layout_text);
        }
        TextView tabTextView = tab.getCustomView().findViewById(android.R.id.text1);
        tabTextView.setTextColor(mTabLayoutBus.getTabTextColors());
        tabTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        tabTextView.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }

    /**
     * Marks only the order at mCurPosition as selected, makes it the grab target and plays its
     * audio.
     */
    private void initSelected() {
        LogUtils.d("位置信息" + mCurPosition);
        // A negative position leaves the current selection and mQiangDan unchanged.
        if (mCurPosition < 0) return;
        // An index past the end of the list lands in the catch, which clears mQiangDan so no stale
        // order stays selected.
        try {
            for (int i = 0; i < mPushOrders.size(); i++) {
                mPushOrders.get(i).setSelected(false);
            }
            mPushOrders.get(mCurPosition).setSelected(true);
            mQiangDan = mPushOrders.get(mCurPosition);
            mPushOrderAdapter.notifyDataSetChanged();
            playPushOrder(mPushOrders.get(mCurPosition).getVideo());
        } catch (Exception e) {
            LogUtils.e(e);
            SpiderMan.show(e);
            mQiangDan = null;
        }
    }

    /**
     * Called from initView and whenever the pager re-creates page 1, so it must not assume views
     * are in their default state.
     */
    private void animationQd() {
        animation = AnimationUtils.loadAnimation(mActivity, R.anim.qiangdan_anim);
        animation.setInterpolator(new LinearInterpolator());
        // The "iswork" flag in shared preferences decides the whole page state; the server is told
        // the matching state with 0 for on duty and 1 for off duty.
        isWork = SharedPreferenceUtil.getInstance(mActivity).getBoolean("iswork");
        if (isWork) {
            layout_text.setVisibility(View.VISIBLE);
            mFL_xiaban.setVisibility(View.VISIBLE);
            mFL_set.setVisibility(View.VISIBLE);
            btn_grab_single.setBackgroundResource(R.drawable.btn_qiangdan_bg);
            btn_grab_single.setText("抢单");
            layout_text.setVisibility(View.VISIBLE);
            flag_work = HttpRequest.xiaban(mActivity, DataInfo.UID, 0);
            // The pulsing grab icon runs only while on duty; the else branch clears it so a
            // stopped animation does not keep running.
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
}
