/*
 * Runs the launch screen. onCreate asks for the start picture and, if consent was already given,
 * schedules goNext after START_DELAY; on a first open, goNext waits for the agreement dialog
 * instead. The picture's reply comes through onHttpSuccess, is matched on its flag and passed to a
 * main-looper handler that loads the image URL with Glide. goNext reads the stored login data,
 * fills DataInfo and opens the next screen. onDestroy drops any pending runnable or message so
 * nothing runs on a finished activity.
 */
package com.jalvavan.master.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jalvavan.master.R;
import com.jalvavan.master.canstants.ConstantsValue;
import com.jalvavan.master.http.HttpRequest;
import com.jalvavan.master.info.DataInfo;
import com.jalvavan.master.info.UserInfo;
import com.jalvavan.master.ui.hall.IndentHallActivity;
import com.jalvavan.master.ui.login.LoginActivity;
import com.jalvavan.master.utils.CommonUtil;
import com.jalvavan.master.utils.SharedPreUtils;
import com.jalvavan.master.utils.SharedPreferenceUtil;
import com.jalvavan.master.views.ShowAgrementDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动页: shows the start picture of the system config. On the first open it asks for consent to
 * the service agreement and privacy policy (disagreeing leaves the app); then it opens the order
 * hall when a master is logged in, else the login screen, and finishes.
 */
public class StartActivity extends BaseActivity {

    /**
     * How long the start picture stays when no consent is asked.
     */
    private static final long START_DELAY = 2000;

    private ImageView iv_start;
    /**
     * Flag of the picture request, used to match its reply in onHttpSuccess.
     */
    private long flag_start_img;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable nextRunnable = new Runnable() {
        @Override
        public void run() {
            goNext();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        iv_start = (ImageView) findViewById(R.id.iv_start);
        // Asked before either path, so the picture can appear under the dialog or during the
        // delay.
        flag_start_img = HttpRequest.start_img(mActivity);

        //是否是第一次打开app
        if (SharedPreUtils.getBoolean(this, ConstantsValue.FIRST_OPEN_GUIDE, true)) {
            // On a first open there is no timed move: the app stays here until the master agrees
            // or disagrees.
            showAgreement();
        } else {
            handler.postDelayed(nextRunnable, START_DELAY);
        }
    }

    /**
     * 服务协议和隐私政策
     */
    private void showAgreement() {
        final ShowAgrementDialog dialog = new ShowAgrementDialog(this);
        dialog.setOnBtnClickListener(new ShowAgrementDialog.OnBtnClickListener() {
            @Override
            public void onClick(int code) {
                if (code == ShowAgrementDialog.ARGEE_BTN_CLICK) {
                    dialog.dismiss();
                    // Saved before leaving so the agreement is not asked again on later opens.
                    SharedPreUtils.saveBoolean(mActivity, ConstantsValue.FIRST_OPEN_GUIDE, false);
                    goNext();
                } else if (code == ShowAgrementDialog.NOT_ARGEE_BTN_CLICK) {
                    dialog.dismiss();
                    // Disagreeing finishes without saving, so the agreement shows again on the
                    // next open.
                    finish();
                }
            }
        });
        dialog.show();
    }

    /**
     * Logged in (token, user_id and the stored user_info) → order hall, else → login.
     */
    private void goNext() {
        // Guards against running once the activity is finishing, such as the delayed runnable
        // arriving after the master has left.
        if (isFinishing()) {
            return;
        }
        SharedPreferenceUtil sp = SharedPreferenceUtil.getInstance(mActivity);
        String token = sp.getString("NewToken");
        String phone = sp.getString("user_id");
        UserInfo user = UserInfo.get();
        // All three must be present; a token without the stored UserInfo still leads to login.
        if (!CommonUtil.isNull(token) && !CommonUtil.isNull(phone) && user != null) {
            // DataInfo is filled before the hall opens; a missing username becomes an empty name.
            DataInfo.UID = sp.getString("master_uid");
            DataInfo.PHONE = phone;
            DataInfo.MASTER_NAME = user.username == null ? "" : user.username;
            startActivity(new Intent(mActivity, IndentHallActivity.class));
        } else {
            startActivity(new Intent(mActivity, LoginActivity.class));
        }
        finish();
    }

    @Override
    public void onHttpSuccess(String json, long callbackCode) {
        if (callbackCode == flag_start_img) {
            Message msg = Message.obtain();
            msg.what = 1001;
            msg.obj = json;
            startImgHandler.sendMessage(msg);
        }
    }

    @Override
    public void onHttpFail(int errorCode, long callbackCode) {
    }

    private final Handler startImgHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Replies that arrive after finish are ignored, so Glide is never started for a
            // closing activity.
            if (msg.what != 1001 || isFinishing() || isDestroyed()) {
                return;
            }
            try {
                JSONObject jo = new JSONObject((String) msg.obj);
                JSONObject data = jo.optJSONObject("data");
                // The image is only loaded for status 200 with a data object and a non-empty
                // start_img.
                if (jo.optInt("status") == 200 && data != null) {
                    String img = data.optString("start_img");
                    if (!CommonUtil.isNull(img)) {
                        Glide.with(mActivity).load(img).into(iv_start);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Both are cleared so the delayed goNext and a late picture reply cannot run after
        // destruction.
        handler.removeCallbacks(nextRunnable);
        startImgHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
