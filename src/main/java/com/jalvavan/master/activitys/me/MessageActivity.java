/*
 * Shows three message entries (notices, online service, system messages) and swaps each icon for a
 * red variant when something is unread. onCreate binds the views and asks the MQManager SDK for
 * unread messages to pick the service icon. Each onResume first sets badges from a stored
 * preference and the launching intent's extras. It then starts a worker-centre HTTP request whose
 * returned flag is kept. onHttpSuccess passes only the matching response to a Handler, which
 * parses the JSON and turns icons red. The permission methods ensure storage access is granted
 * before opening a customer-service conversation screen filled with client details from DataInfo.
 */
package com.jalvavan.master.activitys.me;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.meiqia.core.MQManager;
import com.meiqia.core.bean.MQMessage;
import com.meiqia.core.callback.OnGetMessageListCallback;
import com.meiqia.meiqiasdk.util.MQConfig;
import com.meiqia.meiqiasdk.util.MQIntentBuilder;
import com.meiqia.meiqiasdk.util.MQUtils;
import com.jalvavan.master.R;
import com.jalvavan.master.activitys.BaseActivity;
import com.jalvavan.master.activitys.SystemMessageActivity;
import com.jalvavan.master.http.HttpRequest;
import com.jalvavan.master.info.DataInfo;
import com.jalvavan.master.ui.YHSFMQConversationActivity;
import com.jalvavan.master.ui.message.NoticeActivity;
import com.jalvavan.master.utils.CommonUtil;
import com.jalvavan.master.utils.LogUtils;
import com.jalvavan.master.utils.SharedPreferenceUtil;
import com.jalvavan.master.utils.StringUtils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息中心
 */
public class MessageActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Request code that ties the storage permission request in conversationWrapper to its answer
     * in onRequestPermissionsResult.
     */
    private final static int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 1;

    private ImageView mIvNotification;   //消息通知
    private ImageView mIvService;   //在线客服
    private ImageView mIvSystemMsg; //系统推送
    /**
     * Flag returned by HttpRequest.WorkerCentre in onResume. onHttpSuccess compares each
     * callback's flag with it, so responses to other requests from this activity are ignored.
     */
    private long flag_worker; //师傅中心

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        initTitle("消息中心");
        mIvNotification = findViewById(R.id.iv_msg_notification);
        mIvService = findViewById(R.id.iv_msg_service);
        mIvSystemMsg = findViewById(R.id.iv_msg_system);
        findViewById(R.id.ll_msg_notification).setOnClickListener(this);
        findViewById(R.id.ll_msg_service).setOnClickListener(this);
        findViewById(R.id.ll_msg_system).setOnClickListener(this);
        //是否有未读消息
        MQManager.getInstance(this).getUnreadMessages(new OnGetMessageListCallback() {
            @Override
            public void onSuccess(List<MQMessage> list) {
                // A single unread message is enough to show the red service icon; an empty list
                // puts back the plain one.
                if (list.size() > 0) {
                    mIvService.setImageResource(R.drawable.ic_service_red);
                } else {
                    mIvService.setImageResource(R.drawable.ic_service);
                }
            }
            // On failure the service icon keeps whatever the layout gave it.
            @Override
            public void onFailure(int code, String message) {}
        });
    }

    /**
     * 更新消息提示
     */
    private void updateRedMsg(){
        // Only a stored value of 1 under the key 新消息 shows the red notice icon; any other value
        // shows the plain icon.
        if(SharedPreferenceUtil.getInstance(mActivity).getInt("新消息")==1){
            mIvNotification.setImageResource(R.drawable.ic_msg_notification_red);
        }else{
            mIvNotification.setImageResource(R.drawable.ic_msg_notification);
        }

        // The intent extras can only turn icons red, never back, so they win over the preference
        // check above. Only the exact string "1" counts; a missing or empty extra is stopped by
        // isEmpty before equals is reached.
        String is_retreat_message = getIntent().getStringExtra("is_retreat_message");
        if (!StringUtils.isEmpty(is_retreat_message) && is_retreat_message.equals("1")) {
            mIvNotification.setImageResource(R.drawable.ic_msg_notification_red);
        }

        String is_retreat_system = getIntent().getStringExtra("is_retreat_system");
        if (!StringUtils.isEmpty(is_retreat_system) && is_retreat_system.equals("1")) {
            mIvSystemMsg.setImageResource(R.drawable.ic_msg_notification_red);
        }
    }

    @Override
    public void onHttpSuccess(String result, long flag) {
        // Runs in the HTTP callback; the raw body is handed to workerCentreHandler instead of
        // being parsed here.
        if (flag_worker == flag) {
            Message message = Message.obtain();
            // 1001 is the only what-code workerCentreHandler acts on; any other message is
            // dropped.
            message.what = 1001;
            message.obj = result;
            workerCentreHandler.sendMessage(message);
        }
    }

    @Override
    public void onHttpFail(int failState, long flag) {

    }

    /**
     * Built with the no-argument constructor while the activity is being created, so it uses that
     * thread's looper and handleMessage can update the ImageViews there.
     */
    Handler workerCentreHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 1001) {
                String result = (String) msg.obj;
                try {
                    LogUtils.d("师傅中心result:" + result);
                    JSONObject jSONObject = new JSONObject(result);
                    // A body without an int "status" throws JSONException, which is only printed,
                    // so the icons stay as updateRedMsg left them.
                    int status = jSONObject.getInt("status");
                    switch (status) {
                        case 200: //正常
                            // Parses the body again to take out the "master" object; if it is
                            // missing, a JSONException skips the badge update.
                            result = new JSONObject(result).getJSONObject("master").toString();
                            jSONObject = new JSONObject(result);
                            //新消息状态(1有新消息，0无新消息)
                            String is_retreat_message = jSONObject.optString("is_retreat_message");
                            String is_retreat_system = jSONObject.optString("is_retreat_system");
                            // As in updateRedMsg, "1" only adds a red badge; "0" leaves the icon
                            // as updateRedMsg set it.
                            if (!StringUtils.isEmpty(is_retreat_message) && is_retreat_message.equals("1")) {
                                mIvNotification.setImageResource(R.drawable.ic_msg_notification_red);
                            }
                            if (!StringUtils.isEmpty(is_retreat_system) && is_retreat_system.equals("1")) {
                                mIvSystemMsg.setImageResource(R.drawable.ic_msg_notification_red);
                            }
                            break;
                        // Status -100 carries a unicode-escaped errmsg that is converted before
                        // the toast. Any other status is ignored.
                        case -100:
                            String errmsg = CommonUtil.unicodeToChinese(jSONObject.optString("errmsg"));
                            CommonUtil.myToastA(mActivity, errmsg);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_msg_notification:
                startActivity(new Intent(this, NoticeActivity.class));
                break;
            case R.id.ll_msg_service:
                // The service entry only shows a toast here and does not open a conversation.
                CommonUtil.showToast(mActivity,"在线客服暂不可用");
                break;
            case R.id.ll_msg_system:
                startActivity(new Intent(this, SystemMessageActivity.class));
                break;
            default:break;
        }
    }

    //region 在线客服
    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case WRITE_EXTERNAL_STORAGE_REQUEST_CODE:
                // An empty grantResults array, as when the request is cancelled, counts as a
                // denial and shows the SDK's no-storage message.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    conversationWrapper();
                } else {
                    MQUtils.show(this, R.string.mq_sdcard_no_permission);
                }
                break;

            default:
                break;
        }
    }

    private void conversationWrapper() {
        // When permission is missing, the system is asked for it. The conversation then continues
        // from onRequestPermissionsResult, which calls this method again to check once more.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
        } else {
            conversation();
        }
    }

    private void conversation() {
        // A static SDK setting that hides the client avatar on conversation screens opened after
        // this point.
        MQConfig.isShowClientAvatar = false;
        // Client details sent with the conversation come from the static DataInfo fields: name,
        // phone, city and services under the keys shown, plus a fixed avatar image.
        HashMap<String, String> clientInfo = new HashMap<>();
        clientInfo.put("name", DataInfo.MASTER_NAME);
        clientInfo.put("avatar", "https://s3.cn-north-1.amazonaws.com.cn/pics.meiqia.bucket/1dee88eabfbd7bd4");
        clientInfo.put("tel", DataInfo.PHONE);
        clientInfo.put("城市", DataInfo.CITY);
        clientInfo.put("技能2", DataInfo.SERVICES);
        // MQIntentBuilder builds the intent for the app's own conversation activity and attaches
        // the client info map.
        startActivity(new MQIntentBuilder(this,YHSFMQConversationActivity.class).setClientInfo(clientInfo).build());
    }
    //endregion

    @Override
    protected void onResume() {
        super.onResume();
        // Local state is applied first. The server response that follows can only add red badges
        // to it.
        updateRedMsg();
        // A new flag is stored on every resume, so a late response to an earlier request no longer
        // matches and is dropped.
        flag_worker = HttpRequest.WorkerCentre(mActivity, DataInfo.UID);
    }

}
