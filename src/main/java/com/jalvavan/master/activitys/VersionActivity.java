/*
 * Shows the about and version screen and handles its taps: agreement pages, copying a registration
 * number and opening a lookup site, dialing support, sharing, checking for updates, logging out
 * and closing the account. Each HttpRequest call returns a request id that is kept in a field.
 * onHttpSuccess matches the callback id against those fields and passes the raw response to a
 * main-looper Handler, which parses the JSON. Logout and account closing end in the same teardown:
 * stored login data is cleared, notifications are cancelled, push is stopped and the application
 * exits.
 */
package com.jalvavan.master.activitys;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.jpush.android.api.JPushInterface;

import com.xuexiang.xupdate.XUpdate;
import com.xuexiang.xupdate.utils.UpdateUtils;
import com.jalvavan.master.R;
import com.jalvavan.master.exit.ExitApplication;
import com.jalvavan.master.http.HttpRequest;
import com.jalvavan.master.info.DataInfo;
import com.jalvavan.master.info.ShareInfo;
import com.jalvavan.master.ui.WebActivity;
import com.jalvavan.master.ui.common.DialogUtil;
import com.jalvavan.master.ui.hall.MyReceiver;
import com.jalvavan.master.update.CustomUpdateParser;
import com.jalvavan.master.utils.CommonUtil;
import com.jalvavan.master.utils.SharedPreferenceUtil;
import com.jalvavan.master.utils.TagAliasOperatorHelper;
import com.jalvavan.master.views.MyAlertDialog;
import com.jalvavan.master.views.ShareDialog;
import com.jalvavan.master.views.TitleLayout;
import com.jalvavan.master.webview.WorkerProtocolActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关于我们
 */
public class VersionActivity extends BaseActivity {
    public static final int REQUEST_CALL_PERMISSION = 10111;
    private RelativeLayout rel_lxkf;
    private TextView tv_version;
    private TextView tvYszc;
    private TitleLayout mTlUpdateV;
    private TitleLayout mTlExit;
    private TitleLayout tl_zcxy;
    /**
     * Request ids from HttpRequest calls. onHttpSuccess compares incoming ids with these to decide
     * which handler gets the response.
     */
    private long flag_exit;
    private long flag_versionUP;
    private long flag_zxzh;
    /**
     * Progress dialog for the pending version check. versionHandler dismisses it, so it must exist
     * before the update request is sent, as the tl_update_v branch ensures.
     */
    private Dialog updateDialog;

    private TextView tv_content;
    private long flag_icon;
    private TextView tv_tcdl;
    private TextView tv_zxzh;
    private AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verson);
        initTitle("版本升级");

        tv_version = (TextView) findViewById(R.id.tv_version);
        tvYszc = (TextView) findViewById(R.id.tvYszc);
        // Prefixes the installed version name, so a name of 1.2.0 shows as "V 1.2.0".
        tv_version.setText("V " + CommonUtil.getVersionName(mActivity));

        mTlUpdateV = (TitleLayout) findViewById(R.id.tl_update_v);
        mTlExit = (TitleLayout) findViewById(R.id.tl_exit);
        tl_zcxy = findViewById(R.id.tl_zcxy);

        tv_content = (TextView) findViewById(R.id.tv_content);
        // Requests the description text at startup. The id is kept so the response reaches
        // iconHandler, which fills tv_content.
        flag_icon = HttpRequest.start_img(mActivity);

        tv_tcdl = (TextView) findViewById(R.id.tv_tcdl);
        tv_zxzh = (TextView) findViewById(R.id.tv_zxzh);
        rel_lxkf = (RelativeLayout) findViewById(R.id.rel_lxkf);

        findViewById(R.id.tv_yinsi).setOnClickListener(this);
        mTlUpdateV.setOnClickListener(this);
        mTlExit.setOnClickListener(this);
        tv_tcdl.setOnClickListener(this);
        tv_zxzh.setOnClickListener(this);
        rel_lxkf.setOnClickListener(this);
        tl_zcxy.setOnClickListener(this);
        tvYszc.setOnClickListener(this);
        findViewById(R.id.tl_zcxy_use).setOnClickListener(this);
        findViewById(R.id.tl_privacy).setOnClickListener(this);
        findViewById(R.id.tv_beianhao).setOnClickListener(this);
    }

    /**
     * 退出登录确认
     */
    private void checkUpdate() {

        // Despite the method name, this asks the user to confirm logout. On confirm it sends the
        // logout request, removes the push alias and calls set_jiedan with "0" and "0". The logout
        // response is handled by exitHandler.
        MyAlertDialog myAlertDialog = new MyAlertDialog(this);
        myAlertDialog.show();
        myAlertDialog.setContext("退出会错过订单，请谨慎操作！\n是否要退出？");
        myAlertDialog.setOnChengListener(new MyAlertDialog.OnChengListener() {
            @Override
            public void comfirm() {
                flag_exit = HttpRequest.Logout(mActivity, DataInfo.UID);
                // The alias is removed locally straight away, without waiting for the server's
                // logout reply.
                deleteAlias();
                HttpRequest.set_jiedan(mActivity, DataInfo.UID, "0", "0");
            }
        });


    }

    /**
     * 注销账户
     */
    private void checkZxzh() {
        // Asks the user to confirm closing the account. The logoff response goes to zxzhHandler,
        // which runs the same teardown as logout.
        MyAlertDialog myAlertDialog = new MyAlertDialog(this);
        myAlertDialog.show();
        myAlertDialog.setContext("注销将清除您的账户信息\n是否确定注销账户？");
        myAlertDialog.setOnChengListener(new MyAlertDialog.OnChengListener() {
            @Override
            public void comfirm() {
                flag_zxzh = HttpRequest.logoff(mActivity);
            }
        });
    }

    @Override
    public void onHttpSuccess(String result, long requestId) {
        // Ids are compared in order and the first matching field wins; an id that matches none is
        // dropped. Posting to main-looper handlers makes JSON parsing and view updates run on the
        // UI thread.
        if (requestId == flag_exit) {
            Message msg = Message.obtain();
            msg.obj = result;
            exitHandler.sendMessage(msg);
        } else if (requestId == flag_versionUP) {
            Message msg = Message.obtain();
            msg.obj = result;
            versionHandler.sendMessage(msg);
        } else if (requestId == flag_icon) {
            // Only this branch and the account-closing one set what to 1001, and iconHandler
            // ignores messages with any other value.
            Message msg = new Message();
            msg.what = 1001;
            msg.obj = result;
            iconHandler.sendMessage(msg);
        } else if (requestId == flag_zxzh) {
            Message msg = new Message();
            msg.what = 1001;
            msg.obj = result;
            zxzhHandler.sendMessage(msg);
        }


    }

    @Override
    public void onHttpFail(int returnCode, long requestId) {

    }

    /**
     * Status 200 means success and triggers the teardown. Status -100 shows errmsg after passing
     * it through unicodeToChinese. Any other status does nothing, and malformed JSON only prints a
     * stack trace.
     */
    private Handler exitHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            String str = (String) msg.obj;
            try {
                System.out.println(str);
                JSONObject jo = new JSONObject(str);
                int status = jo.optInt("status");
                if (status == 200) {
                    // 删除再次登录的信息
                    SharedPreferenceUtil.getInstance(mActivity).delete();
                    // The null check skips cancelling when MyReceiver's static manager has not
                    // been set. cancelAll clears every notification of the app.
                    if (MyReceiver.mNotificationManager != null) {
                        //取消所有通知，不仅仅是之前通过MyReceiver发送的通知
                        MyReceiver.mNotificationManager.cancelAll();
                    }
                    JPushInterface.stopPush(getApplicationContext());
                    // Exiting comes last, after stored login data, notifications and push have
                    // been cleared.
                    ExitApplication.getInstance().exit(mActivity);
                } else if (status == -100) {
                    String errmsg = jo.optString("errmsg");
                    errmsg = CommonUtil.unicodeToChinese(errmsg);
                    CommonUtil.myToastA(mActivity, errmsg);
                }
            } catch (JSONException e) {
                e.printStackTrace();

            }

        }
    };

    /**
     * Handles the account-closing response exactly as exitHandler handles logout: 200 tears down
     * and exits, -100 shows the error message.
     */
    private Handler zxzhHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            String str = (String) msg.obj;
            try {
                System.out.println(str);
                JSONObject jo = new JSONObject(str);
                int status = jo.optInt("status");
                if (status == 200) {
                    // 删除再次登录的信息
                    SharedPreferenceUtil.getInstance(mActivity).delete();
                    if (MyReceiver.mNotificationManager != null) {
                        //取消所有通知，不仅仅是之前通过MyReceiver发送的通知
                        MyReceiver.mNotificationManager.cancelAll();
                    }
                    JPushInterface.stopPush(getApplicationContext());
                    ExitApplication.getInstance().exit(mActivity);
                } else if (status == -100) {
                    String errmsg = jo.optString("errmsg");
                    errmsg = CommonUtil.unicodeToChinese(errmsg);
                    CommonUtil.myToastA(mActivity, errmsg);
                }
            } catch (JSONException e) {
                e.printStackTrace();

            }

        }
    };


    Handler versionHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Dismissed before parsing, so the progress dialog also closes when the JSON is
            // invalid.
            updateDialog.dismiss();
            String result = (String) msg.obj;
            try {
                System.out.println(result);
                JSONObject jo = new JSONObject(result);
                int status = jo.optInt("status");
                // On 200, xUpdate starts a separate check through XUpdate, which fetches and
                // parses its own reply from the update URL. Any other status shows a toast saying
                // the current version is the latest.
                if (status == 200) {
                    String content = jo.optString("content");
                    String version_name = jo.optString("version_name");
                    String downloadUrl = jo.optString("url");
                    String apkSize = jo.optString("size");
                    xUpdate();

                } else {
                    CommonUtil.myToastA(mActivity, "当前为最新版本");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    };

    /**
     * Builds an alias action for "uid" plus the current uid, so uid 57 gives "uid57". The shared
     * sequence is incremented first so that this request gets a new sequence number.
     */
    private void deleteAlias() {
        TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
        tagAliasBean.action = 3;
        TagAliasOperatorHelper.sequence++;
        tagAliasBean.alias = "uid" + DataInfo.UID;
        tagAliasBean.isAliasAction = true;
        TagAliasOperatorHelper.getInstance().handleAction(getApplicationContext(),
                TagAliasOperatorHelper.sequence, tagAliasBean);
    }

    /**
     * Sends the installed version code as a query parameter, so code 12 gives
     * "...updateversion?version=12". CustomUpdateParser parses the reply for XUpdate.
     */
    private void xUpdate() {
        int versionCode = UpdateUtils.getVersionCode(this);

        String updateUrl = "https://www.masterapp.example/app.php/Master/updateversion?version=" + versionCode;
        XUpdate.newBuild(this)
                .updateUrl(updateUrl)
                .updateParser(new CustomUpdateParser())
                .update();
    }

    /**
     * Reads data.version_description and shows it in tv_content, rendered as HTML.
     */
    Handler iconHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1001) {
                String str = (String) msg.obj;

                try {
                    JSONObject jo = new JSONObject(str);

                    // getJSONObject throws when "data" is missing or is not an object, and the
                    // JSONException catch leaves the description as it was.
                    JSONObject object = jo.getJSONObject("data");
                    String version_description = object.optString("version_description");
                    tv_content.setText(Html.fromHtml(version_description));

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }


        }
    };

    @Override
    public void onClick(View v) {
        // tvYszc and tl_privacy open the same protocol page, id "36". The other protocol rows use
        // ids "10" and "20".
        switch (v.getId()) {
            case R.id.tvYszc:
                startActivity(new Intent(mActivity, WorkerProtocolActivity.class).putExtra("id", "36"));
                break;
            case R.id.tl_privacy:
                startActivity(new Intent(mActivity, WorkerProtocolActivity.class).putExtra("id", "36"));
                break;
            case R.id.tv_beianhao:
                // Copies the number to the clipboard and shows it in a toast, then opens the
                // registration lookup site in WebActivity with sharing turned off.
                ClipboardManager mClipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("label", "琼ICP备15002527号-4A");
                mClipboardManager.setPrimaryClip(mClipData);
                toast("已复制备案号：琼ICP备15002527号-4A");
                Intent intent5 = new Intent(this, WebActivity.class);
                intent5.putExtra("key_title", "域名信息备案管理系统");
                intent5.putExtra("key_share", false);
                intent5.putExtra("key_url", "https://beian.miit.gov.cn/#/Integrated/index");
               startActivity(intent5);
                break;
            case R.id.rel_lxkf:
                // call uses ACTION_DIAL, which only opens the dialer with the number filled in, so
                // no call permission is involved.
                call("400-0000-000");
                break;
            case R.id.tl_exit:
                // Despite the id tl_exit, this row opens a share dialog for the download page.
                ShareInfo shareInfo2 = new ShareInfo("一号师傅", "一号师傅师傅端", "https://www.pgyer.com/YHSF");
                new ShareDialog(this, shareInfo2).builder().show();
                break;
            case R.id.tl_update_v:
                //版本检查
                try {
                    // The dialog is created before the request is sent; versionHandler dismisses
                    // it when the response arrives.
                    updateDialog = DialogUtil.showProgressDialog(mActivity, "正在检查新版本...", null);
                    flag_versionUP = HttpRequest.upadate(mActivity, 202503110);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.tl_zcxy:
                startActivity(new Intent(mActivity, WorkerProtocolActivity.class).putExtra("id", "10"));
                break;
            case R.id.tl_zcxy_use:
                // Opens the agreement in WebActivity with sharing enabled. The ShareInfo and the
                // loaded page use the same URL.
                ShareInfo shareInfo = new ShareInfo("师傅加盟合作协议", "师傅加盟合作协议", "http://masterapp.example/app.php/Index/news?id=40");
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("key_title", "师傅加盟合作协议");
                intent.putExtra("key_share", true);
                intent.putExtra("key_share_info", shareInfo);
                intent.putExtra("key_url", "http://masterapp.example/app.php/Index/news?id=40");
                startActivity(intent);
                break;
            case R.id.tv_tcdl:
                checkUpdate();
                break;
            case R.id.tv_zxzh:
                checkZxzh();
                break;
            case R.id.tv_yinsi:
                startActivity(new Intent(mActivity, WorkerProtocolActivity.class).putExtra("id", "20"));
                break;
        }
    }

    /**
     * Returns true when the permission is already granted. Otherwise it asks the system and
     * returns false at once; the user's answer arrives later in onRequestPermissionsResult under
     * requestCode.
     */
    public boolean checkReadPermission(String permission, int requestCode) {
        boolean isSuccess = true;
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{permission},requestCode);
            isSuccess = false;
        }
        return isSuccess;
    }

    public void call(String phoneNumber) {

        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        // Starts the dialer as a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        startActivity(intent);
    }

}
