/*
 * Shows the order earnings for a promotion type, read from the intent, with two tabs of order
 * lists held in a ViewPager. onCreate reads the promote_type and promote_money extras and sets the
 * title texts and the amount. It then builds the two fragments and binds the tabs to the pager.
 * The title's right "筛选" button opens a popup with a month grid. Picking a month passes that month
 * to the fragment of the currently selected tab and closes the popup. fragmentList must already be
 * filled by initData before the popup can be used, since the click handler reads it.
 */
package com.jalvavan.master.activitys;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jalvavan.master.R;
import com.jalvavan.master.adapters.CalendarAdapter;
import com.jalvavan.master.adapters.MyPagerAdapter;
import com.jalvavan.master.base.BaseUI;
import com.jalvavan.master.bean.CalendarBean;
import com.jalvavan.master.fragments.OneOrderFragment;
import com.jalvavan.master.fragments.TwoOrderFragment;
import com.jalvavan.master.utils.AppValidationMgr;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class PromoteOrderActivity extends BaseUI {


    private TextView mTextPromoteTitle,mTextPromoteMoney;
    /**
     * Both values come from intent extras and may be null. Only "user" selects the user texts, and
     * mPromoteType is also handed to both fragments.
     */
    private String mPromoteType,mPromoteMoney;
    /**
     * The index in this list is the pager page and the tab index. The month click handler casts
     * index 0 to OneOrderFragment and any other index to TwoOrderFragment, so this order must stay
     * as built in initData.
     */
    private List<Fragment> fragmentList;
    private List<String> mListTitle;

    private TabLayout mTabLayout;
    private ViewPager mVp;

    private PopupWindow mPopupWindow;

    /**
     * Rebuilt by initRV each time the popup opens. The span lookup reads it by adapter position,
     * so it must hold exactly what was passed to mCAdapter.
     */
    private List<CalendarBean> mCList = new ArrayList<>();
    private CalendarAdapter mCAdapter;
    /**
     * Assigned in showPopupWindow from the freshly inflated popup layout, just before initRV uses
     * it.
     */
    private RecyclerView recyclerView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promote_order);
        mTextPromoteTitle = (TextView) findViewById(R.id.tv_promote_card_title);
        mTextPromoteMoney = (TextView) findViewById(R.id.tv_promote_order_money);
        mPromoteType = getIntent().getStringExtra("promote_type");
        mPromoteMoney = getIntent().getStringExtra("promote_money");
        // "user".equals(...) is written with the literal first, so a null extra does not throw and
        // falls to the master text.
        initTitle("user".equals(mPromoteType)?"用户订单分成":"师傅订单分成").setRightText("筛选").setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopupWindow(view);
            }
        });

        mTextPromoteTitle.setText("user".equals(mPromoteType)?"用户订单分成(元)":"师傅订单分成(元)");

        mTabLayout = (TabLayout) findViewById(R.id.tablayout);
        mVp = (ViewPager) findViewById(R.id.view_page_order);

        // The raw extra goes through AppValidationMgr.isEmptyValue with "0.00" as the fallback
        // text.
        mTextPromoteMoney.setText(AppValidationMgr.isEmptyValue(mPromoteMoney,"0.00"));
        initEvents();
        initData();
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void initData() {

        //创建fragment的集合
        fragmentList = new ArrayList<>();
        mListTitle = new ArrayList<>();
        //创建两个fragment的对象，并添加到集合上
        fragmentList.add(OneOrderFragment.newInstance(mPromoteType,mPromoteType));
        fragmentList.add(TwoOrderFragment.newInstance(mPromoteType,mPromoteType));
        mListTitle.add("一级");
        mListTitle.add("二级");

        // The titles list runs parallel to fragmentList, with "一级" for page 0 and "二级" for page 1.
        MyPagerAdapter pagerAdapter = new MyPagerAdapter(getSupportFragmentManager(),this,fragmentList,mListTitle);
        mVp.setAdapter(pagerAdapter);

        //将TabLayout与ViewPager绑定
        mTabLayout.setupWithViewPager(mVp);
    }
    /**
     * Fills mCList with month choices for the current year and the year before, then lays them out
     * in a 6-column grid on recyclerView. The year is taken from a calendar in the GMT+8 zone.
     */
    private void initRV() {
        int i = Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00")).get(Calendar.YEAR);
        mCList.clear();

        // For current year Y the loop adds a Y header and then 01月–12月 of Y, then a Y-1 header and
        // its 12 months, giving 26 items in all.
        for (int k=i;k>=i-1;k--) {
            CalendarBean bean = new CalendarBean(String.valueOf(k), String.valueOf(k), String.valueOf(k), true);
            mCList.add(bean);
            for(int j = 0; j<12; j++) {
                bean = new CalendarBean(String.format("%02d月",j+1), String.format("%02d",j+1), String.valueOf(k), false);
                mCList.add(bean);
            }

        }
        // Six spans per row: a year header returns 6 and fills a whole row, while each month takes
        // 1. So every year shows as a header row followed by two rows of six months.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,6, OrientationHelper.VERTICAL, false);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return mCList.get(position).isYear?6:1;
            }
        });
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);

        mCAdapter = new CalendarAdapter(this);
        mCAdapter.addAll(mCList);
        mCAdapter.setOnItemClickListener(new CalendarAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(CalendarBean calendarBean) {
                Log.e("onItemClick", "onItemClick: "+calendarBean.getDateYM() );
                // The filter goes only to the page on screen. With two pages, any index other than
                // 0 is page 1.
                int item = mVp.getCurrentItem();
                String dateYM = calendarBean.getDateYM();
                if (item ==0 ){
                    OneOrderFragment fragment = (OneOrderFragment)fragmentList.get(item);
                    fragment.screenData(dateYM);
                }else {
                    TwoOrderFragment fragment = (TwoOrderFragment)fragmentList.get(item);
                    fragment.screenData(dateYM);
                }
                // Dismissing fires the dismiss listener set in showPopupWindow, which restores the
                // window alpha.
                mPopupWindow.dismiss();
            }
        });
        recyclerView.setAdapter(mCAdapter);
    }
    /***
     * 显示PopupWindow
     */
    private void showPopupWindow(View view) {
        // Clearing the field makes the null check always pass. Each call therefore inflates a new
        // layout and rebuilds the list, adapter and popup.
        mPopupWindow = null;
        if (mPopupWindow == null){
            View v = LayoutInflater.from(this).inflate(R.layout.layout_calendar_popup_window,null);
            recyclerView = (RecyclerView) v.findViewById(R.id.cale_rv);
            initRV();
            // 创建一个PopupWindow
            // 参数1：contentView 指定PopupWindow的内容
            // 参数2：width 指定PopupWindow的width
            // 参数3：height 指定PopupWindow的height
            mPopupWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            //设置PopupWindow可触摸
            mPopupWindow.setTouchable(true);
            mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                    // 这里如果返回true的话，touch事件将被拦截
                    // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
                }
            });
            // 设置PopupWindow的背景
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.touming)));
            //设置背景半透明
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // Dims the whole activity window to 40% while the popup is up. The dismiss listener
            // below sets it back to 1.
            lp.alpha = 0.4f;
            getWindow().setAttributes(lp);
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.alpha = 1f;
                    //恢复背景不透明
                    getWindow().setAttributes(lp);
                }
            });
        }
        // Anchored below the view that was clicked, with no horizontal shift and 10 px down.
        mPopupWindow.showAsDropDown(view,0, 10);

    }

}
