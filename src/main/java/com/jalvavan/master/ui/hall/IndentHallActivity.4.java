package com.jalvavan.master.ui.hall;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.baidu.location.BDLocation;
import com.baidu.location.Poi;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.xuexiang.xupdate.XUpdate;
import com.xuexiang.xupdate.utils.UpdateUtils;
import com.jalvavan.master.R;
import com.jalvavan.master.activitys.BaseActivity;
import com.jalvavan.master.activitys.BillSendActivity;
import com.jalvavan.master.activitys.FenxiaoActivity;
import com.jalvavan.master.activitys.IndentStatusActivity;
import com.jalvavan.master.activitys.IndentStatusPtActivity;
import com.jalvavan.master.activitys.IndentStatusZbActivity;
import com.jalvavan.master.activitys.PtHeYanActivity;
import com.jalvavan.master.activitys.ZbHeYanActivity;
import com.jalvavan.master.http.DownloadService;
import com.jalvavan.master.http.HttpParamsUtils;
import com.jalvavan.master.http.HttpRequest;
import com.jalvavan.master.info.DataInfo;
import com.jalvavan.master.info.PushOrderInfo;
import com.jalvavan.master.info.Results;
import com.jalvavan.master.ui.message.NoticeActivity;
import com.jalvavan.master.update.CustomUpdateParser;
import com.jalvavan.master.utils.AppValidationMgr;
import com.jalvavan.master.utils.BaiduMapUtils;
import com.jalvavan.master.utils.CommonUtil;
import com.jalvavan.master.utils.IFlyTTS;
import com.jalvavan.master.utils.LogUtils;
import com.jalvavan.master.utils.SharedPreUtils;
import com.jalvavan.master.utils.SharedPreferenceUtil;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

public class IndentHallActivity extends BaseActivity implements View.OnClickListener, MyReceiver.JpushInter {



    private TextView mTvAddress;
    private TextView mTvAddressQd;
    private ObjectAnimator objectAnimator; // 属性动画对象
    private FrameLayout layout_text;
    private PushInfo mQiangDan;
    private long flag_gps;
    private List<PushInfo> mPushOrders = new ArrayList<>();
    private IFlyTTS mIFlyTTS = null;
    private AudioManager audioManager = null;

    private void requestPermissionOne() {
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
                    if (!TextUtils.isEmpty(addrStr)) {
                        String ad = location.getAddrStr().replace("中国", "")
                                +AppValidationMgr.isEmptyValue(poi,"");
                        mTvAddress.setText(ad);
                        mTvAddressQd.setText(ad);
                    } else {
                        mTvAddress.setText("获取失败，请重新获取");
                        mTvAddressQd.setText("获取失败，请重新获取");
                    }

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



    private ImageButton btn_indent_hall_voice;
    private TextView btn_my_indent_hall_tab;
    private TextView btn_tab_grab_single;
    private TextView btn_tab_grab_jingdan;
    private TextView btn_indent_hall_eb;

    private int tab;
    private int push_tab;
    private int push_type;
    private ViewPager mViewPager;





    public static AlertDialog updateDialog;

    private List<IndentInfo> myList = new ArrayList<>(); // 我的接单

    private List<IndentInfo> myList2 = new ArrayList<>();
    private List<IndentInfo> myList3 = new ArrayList<>();

    private int mCurPosition = 0;


    private void xUpdate() {
        // 检测版本更新
        String url = "http://www.order-hall.example/app.php/Master/updateversion?version="+ UpdateUtils.getVersionCode(this);

        //自动升级调用配置
        XUpdate.newBuild(this).updateUrl(url)
                .updateParser(new CustomUpdateParser())
                .update();

    }

    private boolean isWork;


    @Override
    public void onRestart() {
        super.onRestart();
        initJpush();
        setText();
        getTime();
        if (DataInfo.MY_INDENT) {
            setMyIndent();
            DataInfo.MY_INDENT = false;
        }
    }

    private void httpRegisterAuth() {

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
        if (rParams == null) {
            return;
        }
        mQiangDan = null;
        mCurPosition = 0;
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
                            if (results.isOtherDeviceLogin()) {
                                try {
                                    outLogin(((PushOrderInfo) results.data).message);
                                } catch (Exception e) {
                                    outLogin(null);
                                }
                                return;
                            }
                            if (results.isStatus() && results.data != null) {
                                List<String> list = new ArrayList<>();
                                list.addAll(((PushOrderInfo) results.data).count_txt);
                                list.addAll(((PushOrderInfo) results.data).order_txt);
                                showNotification(list);
                                if (!isWork) {
                                    layout_text.setVisibility(View.GONE);
                                    return;
                                }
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



    private boolean VOICE_OPEN = true;
    /**
     * 开启/关闭系统 语音
     */
    private void voiceOpt() {
        if (VOICE_OPEN) {
            btn_indent_hall_voice.setImageResource(R.drawable.indent_hall_voice_open);
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC,false); // 打开系统语音
        } else {
            btn_indent_hall_voice.setImageResource(R.drawable.indent_hall_voice_close);
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC,true); // 关闭系统语音
        }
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

        if (intent != null) {
            tab = intent.getIntExtra("tab", 0);
            push_tab = intent.getIntExtra("push_tab", 1);
            push_type = intent.getIntExtra("push_type", 0);
            LogUtils.d("onNewIntent:==tab:" + tab + "push_tab:" + push_tab + " push_type:" + push_type);
            setIntent();
            pageTab();
        }
    }

    //跳转
    private void pageTab() {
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
        int index = position - 1;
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
        mIFlyTTS.pauseSpeak();
    }

    private void myItemClick2(int position) {
        int index = position - 1;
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
        if (push_type == 5) {
            startActivity(new Intent(mActivity, NoticeActivity.class).putExtra("message_id", getIntent().getStringExtra("message_id")));
        } else if (push_type == 20) {
            startActivity(new Intent(mActivity, FenxiaoActivity.class));
        }
    }



    //显示版本更新弹窗
    public static void updateDialog(Context context, String txt, String banbenhao, String downUrl, String fileSize) {

        final Dialog updateDialog;
        updateDialog = new Dialog(context,R.style.AlertDialogStyle);

        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_update, null);

        updateDialog.setContentView(inflate);
        updateDialog.setCancelable(false);

        TextView btn_update_ok = (TextView) inflate.findViewById(R.id.btn_update_ok);
        TextView tv_close = (TextView) inflate.findViewById(R.id.tv_close);
        TextView tv_update_version = (TextView) inflate.findViewById(R.id.tv_update_version);
        TextView tv_update_size = (TextView) inflate.findViewById(R.id.tv_update_size);
        TextView tv_update_content = (TextView) inflate.findViewById(R.id.tv_update_content);

        tv_update_version.setText(banbenhao);
        tv_update_size.setText(Long.parseLong(fileSize)/1024+"MB");
        tv_update_content.setText(Html.fromHtml(txt));

        updateDialog.show();
        LogUtils.d("Url====================================:" + downUrl);
        btn_update_ok.setOnClickListener(new View.OnClickListener() {//下载安装
            @Override
            public void onClick(View v) {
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
        flag_gps = HttpRequest.location(mActivity, DataInfo.UID,
                String.valueOf(DataInfo.LAT), //纬度
                String.valueOf(DataInfo.LNG),
                DataInfo.GEO_ADDRESS_PART, //地址组成部分
                DataInfo.province, DataInfo.GEO_CITY, DataInfo.GEO_DISTRICT
        );
    }

}
