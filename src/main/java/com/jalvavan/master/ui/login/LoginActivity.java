/*
 * Runs one form in three modes: setMode decides which fields show, and submit picks the request by
 * mode. Login and reset go through HttpRequest, which returns a request id; onHttpSuccess and
 * onHttpFail match that id and send the reply to one of two main-thread handlers, and both
 * handlers use answer to close the loading dialog and parse the reply. The SMS code request goes
 * straight through OkGo once ImageCodeDialog returns a picture code. If it succeeds, it stores
 * imgCode and codeTime for the reset and locks the button for 60 seconds.
 */
package com.jalvavan.master.ui.login;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.jalvavan.master.R;
import com.jalvavan.master.activitys.BaseActivity;
import com.jalvavan.master.canstants.ConstantsValue;
import com.jalvavan.master.http.HttpRequest;
import com.jalvavan.master.info.DataInfo;
import com.jalvavan.master.info.UserInfo;
import com.jalvavan.master.ui.common.DialogUtil;
import com.jalvavan.master.ui.hall.IndentHallActivity;
import com.jalvavan.master.utils.CommonUtil;
import com.jalvavan.master.utils.SharedPreUtils;
import com.jalvavan.master.utils.SharedPreferenceUtil;
import com.jalvavan.master.views.ImageCodeDialog;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

/**
 * 师傅登录: phone and password, or phone and an SMS code (asked for after the picture code of
 * ImageCodeDialog). "忘记密码" turns the same form into setting a new password with an SMS code.
 * On success the token and the master are stored and the order hall opens.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private static final int MODE_PASSWORD = 0; // 密码登录
    private static final int MODE_CODE = 1; // 验证码登录
    private static final int MODE_FIND = 2; // 找回密码

    /**
     * The type master2/get_phone_code is asked with (registration asks with 0).
     */
    private static final int CODE_TYPE_LOGIN = 1;
    /**
     * Used whenever the form is in find-password mode; codeType chooses between the two types.
     */
    private static final int CODE_TYPE_FIND = 2;

    private TextView tv_login_title;
    private EditText et_login_phone;
    private LinearLayout ll_login_code;
    private EditText et_login_code;
    private TextView tv_login_get_code;
    private EditText et_login_password;
    private Button btn_login;
    private TextView tv_login_mode;
    private TextView tv_login_forget;
    private TextView tv_login_register;

    /**
     * Starts in password mode; onCreate also calls setMode to lay out the fields to match.
     */
    private int mode = MODE_PASSWORD;
    /**
     * Only one timer runs at a time: codeCountDown cancels the old one before starting another,
     * and onDestroy cancels it.
     */
    private CountDownTimer countDownTimer;
    /**
     * Shared by the code request and the submit requests; whichever opened last is the one that
     * gets dismissed.
     */
    private Dialog loadingDialog;
    /**
     * The picture code and the time of the last SMS code request; the password reset sends them.
     */
    private String imgCode = "";
    /**
     * Device time in milliseconds when the SMS code request succeeded; the reset sends it
     * unchanged.
     */
    private long codeTime;

    /**
     * Request ids returned by HttpRequest. The HTTP callbacks compare against them to tell which
     * reply arrived; both start at 0.
     */
    private long flag_login;
    private long flag_find_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // The views must be found before initEvents and setMode use them.
        initView();
        initEvents();
        setMode(MODE_PASSWORD);
    }

    private void initView() {
        tv_login_title = (TextView) findViewById(R.id.tv_login_title);
        et_login_phone = (EditText) findViewById(R.id.et_login_phone);
        ll_login_code = (LinearLayout) findViewById(R.id.ll_login_code);
        et_login_code = (EditText) findViewById(R.id.et_login_code);
        tv_login_get_code = (TextView) findViewById(R.id.tv_login_get_code);
        et_login_password = (EditText) findViewById(R.id.et_login_password);
        btn_login = (Button) findViewById(R.id.btn_login);
        tv_login_mode = (TextView) findViewById(R.id.tv_login_mode);
        tv_login_forget = (TextView) findViewById(R.id.tv_login_forget);
        tv_login_register = (TextView) findViewById(R.id.tv_login_register);
    }

    private void initEvents() {
        tv_login_get_code.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        tv_login_mode.setOnClickListener(this);
        tv_login_forget.setOnClickListener(this);
        tv_login_register.setOnClickListener(this);
    }

    /**
     * Shows the fields of the mode: password, SMS code, or both for a new password.
     */
    private void setMode(int mode) {
        this.mode = mode;
        // Every mode change clears the password, so a login password is never carried into the
        // new-password field, or back again.
        et_login_password.setText("");
        switch (mode) {
            case MODE_PASSWORD:
                tv_login_title.setText("密码登录");
                ll_login_code.setVisibility(View.GONE);
                et_login_password.setVisibility(View.VISIBLE);
                et_login_password.setHint("请输入密码");
                btn_login.setText("登录");
                tv_login_mode.setVisibility(View.VISIBLE);
                tv_login_mode.setText("验证码登录");
                tv_login_forget.setText("忘记密码");
                break;
            case MODE_CODE:
                tv_login_title.setText("验证码登录");
                ll_login_code.setVisibility(View.VISIBLE);
                et_login_password.setVisibility(View.GONE);
                btn_login.setText("登录");
                tv_login_mode.setVisibility(View.VISIBLE);
                tv_login_mode.setText("密码登录");
                tv_login_forget.setText("忘记密码");
                break;
            case MODE_FIND:
                tv_login_title.setText("找回密码");
                ll_login_code.setVisibility(View.VISIBLE);
                et_login_password.setVisibility(View.VISIBLE);
                // The minimum of 6 in this hint matches the length check in submit.
                et_login_password.setHint("请输入新密码（至少6位）");
                btn_login.setText("重置密码");
                tv_login_mode.setVisibility(View.GONE);
                // The mode switch is hidden in this mode, so this link is the only way back to
                // password login.
                tv_login_forget.setText("返回登录");
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login_get_code://获取验证码
                // final so the picture-code callback can send it; a number edited after the dialog
                // opens is not used.
                final String phone = et_login_phone.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    toast("请输入您的手机号码");
                    return;
                }
                // codeType() is read here and again when the SMS request is sent, so it follows
                // the mode the form is in at those moments.
                new ImageCodeDialog.Builder().setType(codeType()).setPhone(phone).setOnImageCodeCallBack(new ImageCodeDialog.OnImageCodeCallBack() {
                    @Override
                    public void onImageCode(String imageCode) {
                        httpGetCode(phone, imageCode);
                    }
                }).create(this).show();
                break;
            case R.id.btn_login:
                submit();
                break;
            case R.id.tv_login_mode:
                // Switches between the two login modes; in find mode this control is hidden.
                setMode(mode == MODE_PASSWORD ? MODE_CODE : MODE_PASSWORD);
                break;
            case R.id.tv_login_forget:
                // The same control enters find mode and, labelled 返回登录 there, leads back to
                // password login.
                setMode(mode == MODE_FIND ? MODE_PASSWORD : MODE_FIND);
                break;
            case R.id.tv_login_register://注册
                startActivity(new Intent(mActivity, RegisterNewActivity.class));
                break;
            default:
                break;
        }
    }

    private int codeType() {
        return mode == MODE_FIND ? CODE_TYPE_FIND : CODE_TYPE_LOGIN;
    }

    /**
     * 登录 or 重置密码, by the mode.
     */
    private void submit() {
        String phone = et_login_phone.getText().toString();
        String code = et_login_code.getText().toString();
        String password = et_login_password.getText().toString();
        // Needs at least 11 characters; a 10-digit entry, for example, shows the error and no
        // request is sent.
        if (CommonUtil.isNull(phone) || phone.length() < 11) {
            toast("手机号码输入有误");
            return;
        }
        // The code is required in code and find modes, with at least 4 characters.
        if (mode != MODE_PASSWORD && (CommonUtil.isNull(code) || code.length() < 4)) {
            toast("验证码长度有误");
            return;
        }
        // The password is required in password and find modes, with at least 6 characters; in code
        // mode it is ignored.
        if (mode != MODE_CODE && (CommonUtil.isNull(password) || password.length() < 6)) {
            toast("密码长度有误");
            return;
        }
        if (mode == MODE_FIND) {
            loadingDialog = DialogUtil.showProgressDialog(mActivity, "", "提交中...", null);
            // Sends the picture code and time saved by the last successful code request; if none
            // succeeded on this screen, they keep their initial values.
            flag_find_password = HttpRequest.findPassword(mActivity, phone, password, code, imgCode, codeTime);
        } else {
            loadingDialog = DialogUtil.showProgressDialog(mActivity, "", "登录中...", null);
            if (mode == MODE_PASSWORD) {
                // Both kinds of login store their id in flag_login, so one handler serves both.
                flag_login = HttpRequest.login(mActivity, phone, password);
            } else {
                flag_login = HttpRequest.login_code(mActivity, phone, code);
            }
        }
    }

    /**
     * 获取短信验证码, with the picture code typed in ImageCodeDialog.
     */
    private void httpGetCode(String phone, final String imageCode) {
        OkGo.<String>post("http://www.master-app.example/app.php/master2/get_phone_code").params("phone", phone).params("type", codeType()).params("img_code", imageCode).tag(this).execute(new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                // Replaces loadingDialog, so onFinish dismisses this dialog whatever the outcome.
                loadingDialog = DialogUtil.showProgressDialog(LoginActivity.this, "", "正在获取验证码...", null);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (loadingDialog != null) loadingDialog.dismiss();
            }

            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    int status = jsonObject.optInt("status");
                    // Only status 200 locks the button; any other status shows errmsg and leaves
                    // the button tappable.
                    if (status == 200) {
                        toast("获取验证码成功！");
                        // Saved only on success, so a rejected picture code is never sent with a
                        // reset.
                        imgCode = imageCode;
                        codeTime = System.currentTimeMillis();
                        // Stays unclickable until the countdown's onFinish turns it back on.
                        tv_login_get_code.setClickable(false);
                        tv_login_get_code.setTextColor(ContextCompat.getColor(LoginActivity.this, R.color.gray_5b));
                        codeCountDown();
                    } else {
                        toast(CommonUtil.unicodeToChinese(jsonObject.optString("errmsg")));
                    }
                } catch (JSONException e) {
                    // A body that is not JSON is only logged: no toast is shown and the button
                    // stays tappable.
                    e.printStackTrace();
                }
            }
        });
    }

    public void codeCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // 60000 ms in ticks of 1000 ms. The label shows whole seconds left, so 59500 ms left shows
        // 59s.
        countDownTimer = new CountDownTimer(1000 * 60, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tv_login_get_code.setText("重新获取(" + millisUntilFinished / 1000 + "s)");
            }

            @Override
            public void onFinish() {
                tv_login_get_code.setText("获取验证码");
                tv_login_get_code.setClickable(true);
                tv_login_get_code.setTextColor(ContextCompat.getColor(LoginActivity.this, R.color.orange));
            }
        };
        countDownTimer.start();
    }

    @Override
    public void onHttpSuccess(String result, long callbackCode) {
        // Matches on request ids; a callback for any other request is ignored.
        if (callbackCode == flag_login) {
            // Passes the body to a handler on the main looper, so the UI work runs there whatever
            // thread calls this.
            loginHandler.obtainMessage(1001, result).sendToTarget();
        } else if (callbackCode == flag_find_password) {
            findPasswordHandler.obtainMessage(1001, result).sendToTarget();
        }
    }

    @Override
    public void onHttpFail(int errorCode, long callbackCode) {
        if (callbackCode == flag_login) {
            // 1002 marks a failure, which answer turns into the network-error toast.
            loginHandler.sendEmptyMessage(1002);
        } else if (callbackCode == flag_find_password) {
            findPasswordHandler.sendEmptyMessage(1002);
        }
    }

    /**
     * Bound to the main looper; onDestroy removes its pending messages.
     */
    private final Handler loginHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            JSONObject jsonObject = answer(msg);
            if (jsonObject == null) {
                return;
            }
            int status = jsonObject.optInt("status");
            JSONObject data = jsonObject.optJSONObject("data");
            // Success needs both status 200 and a data object; otherwise the server's message is
            // shown.
            if (status == 200 && data != null) {
                saveLogin(data);
                // Stores the session first, then opens the order hall and closes the login screen.
                startActivity(new Intent(mActivity, IndentHallActivity.class));
                finish();
            } else {
                toast(errorMessage(jsonObject));
            }
        }
    };

    private final Handler findPasswordHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            JSONObject jsonObject = answer(msg);
            if (jsonObject == null) {
                return;
            }
            if (jsonObject.optInt("status") == 200) {
                // Clears the code so it is not reused; switching to password mode also clears the
                // new password.
                toast("密码重置成功，请登录");
                et_login_code.setText("");
                setMode(MODE_PASSWORD);
            } else {
                toast(errorMessage(jsonObject));
            }
        }
    };

    /**
     * Closes the loading dialog and reads the reply of the login or reset; null, with the failure
     * shown, when the request failed or the reply is not JSON.
     */
    private JSONObject answer(Message msg) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // Checked before the cast, because failure messages carry no obj.
        if (msg.what == 1002) {
            toast("网络连接失败，请稍后重试");
            return null;
        }
        try {
            return new JSONObject((String) msg.obj);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    private String errorMessage(JSONObject jsonObject) {
        // Falls back from errmsg to message when errmsg is empty, then passes the text through
        // CommonUtil.unicodeToChinese.
        String errmsg = jsonObject.optString("errmsg");
        if (CommonUtil.isNull(errmsg)) {
            errmsg = jsonObject.optString("message");
        }
        return CommonUtil.unicodeToChinese(errmsg);
    }

    /**
     * Stores the token and the master under the keys the other screens read: NewToken (every
     * request), user_id (MyReceiver), master_uid, user_info (UserInfo), time / time_sub (TimeUtil,
     * online time), is_register_audit / registration_review (the hall's audit gate); and DataInfo.
     */
    private void saveLogin(JSONObject data) {
        String uid = data.optString("uid");
        String token = data.optString("token");
        String phone = data.optString("phone");
        String username = data.optString("username");
        // Appending "000" multiplies the number by 1000; for example, "12" becomes "12000".
        String time = data.optString("systemtime") + "000";
        long serverTime;
        try {
            serverTime = Long.parseLong(time);
        } catch (NumberFormatException e) {
            // For text that is not a number, the device clock is used, and time is rewritten so
            // both stored values agree.
            serverTime = System.currentTimeMillis();
            time = String.valueOf(serverTime);
        }

        SharedPreferenceUtil sp = SharedPreferenceUtil.getInstance(mActivity);
        sp.putString("NewToken", token);
        sp.putString("user_id", phone);
        sp.putString("master_uid", uid);
        sp.putString("time", time);
        // Server clock minus device clock in milliseconds, stored as text; a server 5000 ms ahead
        // stores about "5000", and the fallback path stores about 0.
        sp.putString("time_sub", "" + (serverTime - System.currentTimeMillis()));
        SharedPreUtils.saveInt(mActivity, ConstantsValue.SP.REGISTER_AUDIT, data.optInt("is_register_audit"));
        SharedPreUtils.saveInt(mActivity, ConstantsValue.SP.REGISTRATION_REVIEW, data.optInt("registration_review"));

        UserInfo user = new UserInfo();
        user.uid = uid;
        user.username = username;
        user.utel = phone;
        user.session = token;
        // user_info gets the same uid, name, phone and token as the plain keys above.
        saveUserInfo(user);

        // These statics hold the same values for the running process only, unlike the stored keys.
        DataInfo.UID = uid;
        DataInfo.PHONE = phone;
        DataInfo.MASTER_NAME = username;
    }

    /**
     * user_info as SharedPreUtils.getObj reads it: Base64 of the Java serialization.
     */
    private void saveUserInfo(UserInfo user) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Closing the stream before toByteArray flushes the object data into the byte buffer.
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(user);
            out.close();
            SharedPreUtils.saveString(mActivity, ConstantsValue.SP.USER_INFO,
                    Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT));
        } catch (IOException e) {
            // On failure user_info keeps its old value and the login goes on.
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Drops replies already queued for the two handlers when the screen is destroyed.
        loginHandler.removeCallbacksAndMessages(null);
        findPasswordHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
