package com.jalvavan.master.ui.hall;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RemoteViews;
import android.widget.TextView;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import cn.jpush.android.api.JPushInterface;
import com.jalvavan.master.R;
import com.jalvavan.master.activitys.BaseActivity;
import com.jalvavan.master.http.HttpRequest;
import com.jalvavan.master.info.DataInfo;
import com.jalvavan.master.ui.login.LoginActivity;
import com.jalvavan.master.utils.AppManager;
import com.jalvavan.master.utils.AppValidationMgr;
import com.jalvavan.master.utils.LogUtils;
import com.jalvavan.master.utils.MeasureUtil;
import com.jalvavan.master.utils.RxTimerUtil;
import com.jalvavan.master.utils.SharedPreferenceUtil;
import com.jalvavan.master.utils.SpannableStringUtils;
import com.jalvavan.master.utils.TimeUtil;
import java.util.ArrayList;
import java.util.List;

/**
 * Order hall screen. Every request stores the handle HttpRequest returns in a flag_* field, and
 * replies are routed by matching that handle, so each field only ever refers to the latest call of
 * its kind.
 */
public class IndentHallActivity extends BaseActivity implements View.OnClickListener, MyReceiver.JpushInter{

    /*查询我的最新接单信息*/
    private long flag_indent;
    /*我的最新抢单数据*/
    private long flag_indent2;

    /*最新抢单数据总条数*/
    private long flag_order_num2;

    /*接单数据总条数*/
    private long flag_order_num;

    /*抢单数据总条数*/
    private long flag_order_num3;
    /*最新京东接单数据的条数*/
    private long flag_jd;
    /*指定接单*/
    private long flag_video;
    /*我的最新转单提现数据*/
    private long flag_indent3;
    /* 2.获取大厅接口*/
    private long flag_grab;
    /* 2.实时状态记录*/
    private long flag_gps;

    private long playgroup_order_status;

    /*退出-通知服务器*/
    private long flag_exit;

    /*我的还有多长时间拉取定位权限*/
    private long flag_update;

    /*紧急保费开始------*/
    private long flag_eb;
    /*紧急保费结束------*/

    /*获取师傅状态-------------------------开始*/
    private long flag_shifu_info;
    /*获取师傅状态-------------------------结束*/

    private long flag_billCheck;

    private long flag_work;

    private TextView tv_systemtime,tvJDSystemtime;

    private TextView btn_tab_grab_jingdan;

    private List<IndentInfo> myList = new ArrayList<>();
    private List<IndentInfo> myList2 = new ArrayList<>();
    private List<IndentInfo> myList3 = new ArrayList<>();

    /**
     * The counter is static, so ids keep rising across instances of this activity.
     */
    private static int notificationId = 1;
    private TextView tv_zaixianshichang,tv_zaixianshichang_qd;

    /**
     * 自定义通知栏
     */
    private RemoteViews mRemoteViews;
    private String mNotificationMsg;
    NotificationManager mNotificationManager;

    private com.jalvavan.master.views.AlertDialog mOutLoginDialog;

    /**
     * A reply is matched against the stored handles in order and passed to its handler as
     * what=1001 with the raw result in obj. A flag_work reply is dropped on purpose, and a handle
     * that matches no field is ignored. If two fields happen to hold the same handle, the earlier
     * branch wins.
     */
    @Override
    public void onHttpSuccess(String result, long flag) {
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
        // The logout request and the request that stops taking orders are sent first, while
        // DataInfo.UID is still in use. Then the timer, push alias and stored preferences are
        // cleared. The login screen is started before every activity is finished, so the task is
        // never left empty.
        flag_exit = HttpRequest.Logout(AppManager.getAppManager().currentActivity(), DataInfo.UID);
        //设置为接单大厅不可接订单
        HttpRequest.set_jiedan(AppManager.getAppManager().currentActivity(), DataInfo.UID, "0", "0");

        RxTimerUtil.cancel();
        //极光解绑
        deleteAlias();
        SharedPreferenceUtil.getInstance(mActivity).delete();
        if(MyReceiver.mNotificationManager != null){
            MyReceiver.mNotificationManager.cancelAll();
        }
        JPushInterface.stopPush(getApplicationContext());
        startActivity(new Intent(this, LoginActivity.class));
        AppManager.getAppManager().finishAllActivity();
    }

    public void outLogin(String msg){
        if(AppValidationMgr.isEmpty(msg)){
            msg = "您的账号已在其它设备登录，请及时核实!";
        }
        // The dialog is built once and reused. Its message is replaced on every call, and an empty
        // message falls back to the default text.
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
        mOutLoginDialog.setMsg(msg);
        mOutLoginDialog.show();
    }

    /**
     * Only the order, grab and gps requests report failure, each as an empty 1002 message to its
     * handler. Every other failed request is silently dropped, so its handler never hears back.
     */
    @Override
    public void onHttpFail(int errorCode, long flag) {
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
        // Results other than RESULT_OK are ignored. Request 200 reopens the grab tab by simulating
        // a click on it, and request 1212 asks for push data again.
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
        String time = TimeUtil.getLoginTime1(mActivity);
        if(time == null){
            return;
        }
        Spanned valueString = Html.fromHtml(time);
        // Three time formats are recognised, each only when the separator is not the first
        // character. "3.5" shows as 3.5h with a smaller ".5h". "2-5" shows as 2天5时. "30=" shows as
        // 30分. Any other text is shown as HTML.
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
        // The same text goes to all four on-line time views.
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
            mNotificationMsg = list.toString();
        }
        if(mNotificationManager == null){
            mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        }
        // notificationId grows on every post, so the old notification would stay without this.
        // cancelAll clears everything this manager posted before the new one is shown.
        mNotificationManager.cancelAll();
        if(mRemoteViews == null){
            mRemoteViews = new RemoteViews(getPackageName(), R.layout.layout_notification);
        }

        // The list needs at least four entries. Once it has more than four, indexes 4 to 7 are
        // read as well, so it then needs eight.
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
        Intent buttonIntent = new Intent(this, IndentHallActivity.class);
        buttonIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // PendingIntent跳转
        PendingIntent contentIntent = null;
        // From API 31 a PendingIntent must state its mutability, so FLAG_IMMUTABLE is used there.
        // Older versions use FLAG_ONE_SHOT, which lets the tap open the hall only once.
        if (Build.VERSION.SDK_INT >= 31) {
            contentIntent = PendingIntent.getActivity(mActivity, 0, buttonIntent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            contentIntent = PendingIntent.getActivity(mActivity, 0, buttonIntent, PendingIntent.FLAG_ONE_SHOT);
        }
        // The channel id "11110" here must match the channel created below, or the notification
        // will not show on Android O and later.
        Notification notification = new NotificationCompat.Builder(this,"11110")
                .setContentTitle("一号师傅持续为您接单中")
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.logo)
                .setCustomBigContentView(mRemoteViews)
                .setPriority(Notification.PRIORITY_MAX)
                .setContentIntent(contentIntent)
                .build();

        // Creating a channel that already exists with this id does no harm, so this runs on every
        // post.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel("11110", "subscribeName", NotificationManager.IMPORTANCE_DEFAULT);
            mChannel.setDescription("description");
            mNotificationManager.createNotificationChannel(mChannel);
        }
        // Assigning the flag replaces every flag that build() set, making the notification ongoing
        // so it cannot be swiped away.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        mNotificationManager.notify(notificationId++,notification);
    }

    /**
     * 设置标记、置顶pop
     */
    private void showMyPopupWindow(View v,int position){
        View popView = LayoutInflater.from(this).inflate(R.layout.pop_window_hall_bus_sw,null);
        // The popup is 68% of the screen width and 44dp high. It is placed at the row's x
        // position, 20dp above the row's top edge. On a 1080px-wide screen it is 734px wide.
        int MATCH_PARENT = (int) (MeasureUtil.getScreenWidth(this) * 0.68);
        final PopupWindow mMyPopupWindow = new PopupWindow(popView,MATCH_PARENT,MeasureUtil.dip2px( 44),true);
        mMyPopupWindow.setTouchable(true);
        // Returning false lets every touch reach the popup as usual.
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
                // For this list the mark toggles between "1" and "2", and anything other than "1"
                // becomes "1".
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
                // The details handler is given the row position plus one, so row 0 passes 1.
                myItemClick(position+1);
                mMyPopupWindow.dismiss();
            }
        });
        if("1".equals(myList.get(position).is_flag)){/*标记状态*/
            pop_bus_sign.setText("取消标记");
        }else{
            pop_bus_sign.setText("标记");
        }
        // For this list, the pinned state comes from top_time being greater than zero.
        if(myList.get(position).getTop_time() > 0){/*置顶状态*/
            pop_bus_top.setText("取消置顶");
        }else{
            pop_bus_top.setText("置顶");
        }

        //设置窗口位置
        int[] location = new int[2];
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
                // For this list, the mark toggles between "1" and "0" and is sent as the is_sign
                // field. The reply comes back through playgroup_order_status.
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
                // is_top is turned into text and compared with "1", so any other value leads to a
                // request that sets it to "1".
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
        // The pinned label for this list depends on is_top being exactly 1.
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
                // The mark toggles between "1" and "2", as it does for the first list.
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
        // The label here reads is_top, while the pin request for this list goes through httpMyTop.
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

}
