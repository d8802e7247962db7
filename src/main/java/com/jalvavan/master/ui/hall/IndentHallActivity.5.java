package com.jalvavan.master.ui.hall;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import androidx.viewpager.widget.ViewPager;

import cn.jpush.android.api.JPushInterface;
import com.iflytek.cloud.SpeechUtility;
import com.jalvavan.master.R;
import com.jalvavan.master.activitys.BaseActivity;
import com.jalvavan.master.adapters.BusGvAdapter;
import com.jalvavan.master.adapters.HallCtAdapter;
import com.jalvavan.master.adapters.HallEBAdapter;
import com.jalvavan.master.adapters.HallMyAdapter;
import com.jalvavan.master.adapters.PushOrderAdapter;
import com.jalvavan.master.http.HttpRequest;
import com.jalvavan.master.info.DataInfo;
import com.jalvavan.master.info.EBIndentInfo;
import com.jalvavan.master.info.HallBusInfo;
import com.jalvavan.master.info.JDHallInfo;
import com.jalvavan.master.ui.common.DialogUtil;
import com.jalvavan.master.ui.common.XListView;
import com.jalvavan.master.ui.vieorder.MasterOfferActivity;
import com.jalvavan.master.utils.AppDownloadManager;
import com.jalvavan.master.utils.CalculateUtils;
import com.jalvavan.master.utils.ICallBack;
import com.jalvavan.master.utils.IFlyTTS;
import com.jalvavan.master.utils.LogUtils;
import com.jalvavan.master.utils.SharedPreUtils;
import com.jalvavan.master.utils.TagAliasOperatorHelper;
import com.jalvavan.master.views.MyGridView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class IndentHallActivity extends BaseActivity implements View.OnClickListener, MyReceiver.JpushInter {

    AppDownloadManager mDownloadManager;

    int page2=0;
    int page3=0;

    private long flag_indent,flag_indent2,flag_indent3;
    private long flag_order_num,flag_order_num2,flag_order_num3;

    private boolean myTostShow;
    private int ebPage;

    private Dialog dialog_indent;

    private MediaPlayer mediaPlayer;
    private IFlyTTS mIFlyTTS = null;

    private BusGvAdapter mBusGvAdapter;
    private List<HallBusInfo> hallBusInfos=new ArrayList<>();
    private String ebStatus="";

    private PushOrderAdapter mPushOrderAdapter;

    private int myIndentStatus2;
    private int myIndentStatus3;
    private List<IndentInfo>  myList2=new ArrayList<>();
    private List<IndentInfo> myList3=new ArrayList<>();
    private HallMyAdapter tabAdapter2;
    private HallMyAdapter tabAdapter3;
    private XListView myListView2;
    private XListView myListView3;

    private List<PushInfo> mPushOrders = new ArrayList<PushInfo>();
    private int mCurPosition = 0;
    private PushInfo mQiangDan;//优先选择抢单
    private FrameLayout layout_text;

    boolean flag_one;

    private void initIFlyTTS() {
        SpeechUtility.createUtility(this, "appid=YOUR_IFLYTEK_APPID");
        mIFlyTTS = IFlyTTS.getInstance(this);
        mIFlyTTS.init();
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
                        // This sleep runs inside the TTS completion callback and blocks its
                        // calling thread for 2 seconds.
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
        if (pushOrders == null || pushOrders.size() == 0) {
            return;
        }
        // A blank PushInfo is appended after the real orders, so the list passed in grows by one;
        // callers see the mutation.
        pushOrders.add(new PushInfo());
        mPushOrders.clear();
        mPushOrders.addAll(pushOrders);
        // mCurPosition is never changed here, so the entry at index 0 becomes the selected order;
        // the list is non-empty at this point, so the lookup cannot fail for index 0.
        mPushOrders.get(mCurPosition).setSelected(true);
        // mQiangDan holds the order the TTS callback checks; while it stays null the callback
        // clears flag_one and returns.
        mQiangDan = mPushOrders.get(mCurPosition);
        mPushOrderAdapter.notifyDataSetChanged();
        layout_text.setVisibility(View.VISIBLE);
    }


    private void playPushOrder(final String url) {
        // An empty or null url does nothing and leaves any current playback running.
        if (TextUtils.isEmpty(url)) return;
        // The previous player is stopped and released before a new one is made, so only one push
        // sound plays at a time.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        try {
            LogUtils.d("准备播放：" + url);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(url);
            // Preparation is asynchronous; start is called only from onPrepared, once the source
            // is ready.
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

        MyReceiver.setJpushListener(this);

        TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
        // Action 2 sets the alias and action 3 in deleteAlias removes it; both build the same
        // "uid" + UID alias so they act on the same value.
        tagAliasBean.action = 2;
        // The shared sequence is bumped before each request so every call gets a new number.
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

    private XListView myListView;

    /**
     * 初始化ListView
     */
    private void initListView() {

        tabAdapter = new HallMyAdapter(mActivity , myList,
                R.layout.my_indent_item,0);
        myListView.setPullLoadEnable(true);
        myListView.setPullRefreshEnable(true);
        myListView.setAdapter(tabAdapter);
        myListView.setDivider(null);
        myListView.setXListViewListener(new XListView.IXListViewListener() {
            public void onRefresh() {
                myTostShow = true;
                // Refresh resets this tab to page 0 and load-more moves one page on; the returned
                // request id is kept in flag_indent so the response can be matched to this list.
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


        ctAdapter = new HallCtAdapter(mActivity,mJdList);
        ctListView.setPullLoadEnable(true);
        ctListView.setPullRefreshEnable(true);
        ctListView.setAdapter(ctAdapter);
        ctListView.setDivider(null);
        ctListView.setXListViewListener(new XListView.IXListViewListener() {
            public void onRefresh() {
                // This tab counts pages from 1, unlike the others which start at 0; load-more does
                // not change pageIndexJd here.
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
                // XListView puts a header row at position 0, so the data index is position - 1.
                startActivity(new Intent(IndentHallActivity.this, MasterOfferActivity.class).putExtra("jd_order_id", mJdList.get(position - 1).id));
            }
        });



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


        // After an action in a row succeeds, the list reloads from page 0.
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

        if(myList==null||myList.size()==0){
            return;
        }

        int orderId=-1;
        for (int i=0;i<myList.size();i++) {

            long lable_time = CalculateUtils.string2Long(myList.get(i).getTimes());
            long now_time = System.currentTimeMillis();
            long pass_time = lable_time - now_time;

            LogUtils.d(myList.get(i).getTimes()+"pass_time:" + pass_time + " fen:" + (pass_time / 60000));


            int type = myList.get(i).getType();
            int status = CalculateUtils.string2Int(myList.get(i).getStatus());
            if(type==1){
                // pass_time is the order time minus now, in milliseconds; 0.5*60*60*1000 is
                // 1,800,000, so the reminder fires only when the order starts within the next 30
                // minutes and has not yet passed.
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

        // The second list is scanned only when no order in the first list matched; a match here
        // leaves orderId at -1.
        if (!isTixi){
            for (int j = 0; j < ebList.size(); j++) {
                String myEbStatus = ebList.get(j).getStatus();
                // make_time is read as seconds and scaled to milliseconds before comparing with
                // currentTimeMillis; for example 1,700,000,000 becomes 1,700,000,000,000.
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

        // The "already played" flag is keyed by the order id as a string, so each order sounds the
        // reminder once; every match from the second list shares the key "-1".
        boolean isShow = SharedPreUtils.getBoolean(mActivity, orderId + "", false);

        if(isTixi&&!isShow){
            MediaPlayer player = MediaPlayer.create(mActivity,R.raw.chaoshi);
            player.start();
            // isTixi is cleared only when the sound plays, so a match whose key is already saved
            // leaves isTixi true for the next call, which then skips the second scan.
            isTixi=false;
            SharedPreUtils.saveBoolean(mActivity,orderId+"",true);
        }

    }

    private void initBugMenu(EBIndentInfo info) {

        hallBusInfos.clear();

        // The six cells are built in a fixed order; position in the grid maps to a status type,
        // with index 0 carrying an empty type that means all statuses.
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

        // The adapter and click listener are created once; later calls only refresh the shared
        // hallBusInfos list, which keeps the current selection.
        if(mBusGvAdapter==null){
            mBusGvAdapter = new BusGvAdapter(mActivity,hallBusInfos);
            mGVSwitch.setAdapter(mBusGvAdapter);
            // 默认选择 全部
            mBusGvAdapter.setSelectIndex(0);

            mGVSwitch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // Tapping the cell that is already selected does nothing, so no duplicate load
                    // or progress dialog starts.
                    if(mBusGvAdapter.getSelectIndex()!=position){
                        mBusGvAdapter.setSelectIndex(position);

                        // ebStatus is set before loadEB so the request uses the newly chosen
                        // status.
                        ebStatus=hallBusInfos.get(position).type;
                        dialog_indent = DialogUtil.showProgressDialog(mActivity,
                                "", "正在加载..", null);
                        loadEB();
                    }
                }

            });
        }

        mBusGvAdapter.notifyDataSetChanged();

    }


    public void getTime(){
        // A Thread can be started only once; starting it again throws IllegalThreadStateException,
        // hence the isAlive check. setTime must have run first, or thread is null.
        if(!thread.isAlive())
            thread.start();
    }

    Thread thread;
    public void setTime(){
        thread=new Thread() {
            public void run() {
                // The loop posts message 1001 every 10 seconds and never ends; the interrupt is
                // only logged, so the thread keeps running after the activity pauses.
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
    /**
     * Messages are handled on the thread that created this Handler, so refreshOnlineTime runs
     * there rather than on the worker thread.
     */
    Handler setTimeHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what) {
                case 1001:
                {
                    refreshOnlineTime();
                }
                break;
            }
        }
    };

    @Override
    public void onPause() {
        super.onPause();

        JPushInterface.onPause(this);

        if (mDownloadManager != null)
            mDownloadManager.onPause();

        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }


    /********************京东**************************/
    private XListView ctListView;
    private HallCtAdapter ctAdapter;
    private List<JDHallInfo> mJdList = new ArrayList<>();
    private int pageIndexJd = 1;


    private XListView ebListView;
    private HallEBAdapter ebAdapter;
    private List<EBIndentInfo.DataBean> ebList = new ArrayList<>();
    private MyGridView mGVSwitch;

    private ViewPager mViewPager;

    private int myIndentStatus;
    private HallMyAdapter tabAdapter;
    private List<IndentInfo> myList = new ArrayList<>();
    private boolean isTixi;

    @Override
    public void onResume() {
        super.onResume();

        JPushInterface.onResume(this);

        loadData();
        loadEB();

        httpRegisterAuth();
        httpRequestSkillAuth();
        // The third page of the pager reloads its list from page 1 on every resume.
        if(mViewPager!=null&&mViewPager.getCurrentItem()==2){
            pageIndexJd=1;
            httpJd();
        }

        flag_shifu_info = HttpRequest.getWorkerInfo(mActivity, DataInfo.UID);

        if (mDownloadManager != null)
            mDownloadManager.resume();
    }


    private int page;


    private long flag_shifu_info;

    /**
     * Each list is reloaded with its current page and status, and every request id is kept so
     * responses can be told apart.
     */
    public void loadData() {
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
}
