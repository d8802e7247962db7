/*
 * Lets the user change their account password through three text fields. Tapping complete
 * validates the input, stores the new password in a field and sends an update request with
 * DataInfo.UID, the old password and the new one. The request's task id is kept so that
 * onHttpSuccess handles only the matching response, which it passes to a Handler for JSON parsing.
 * On status 200 the new password is saved to shared preferences and the screen closes; on status
 * -100 the server's errmsg is converted and shown as a toast.
 */
package com.jalvavan.master.activitys;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.jalvavan.master.R;
import com.jalvavan.master.http.HttpRequest;
import com.jalvavan.master.info.DataInfo;
import com.jalvavan.master.utils.CommonUtil;
import com.jalvavan.master.utils.SharedPreferenceUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AlterPasswordActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton back;
    private Button complete;
    private EditText et_original_password;
    private EditText et_new_password;
    private EditText et_new_confirm_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alter_password_activity);
        initView();
        initEvents();
    }

    private void initView() {
        back = (ImageButton) findViewById(R.id.btn_alter_password_back);
        complete = (Button) findViewById(R.id.btn_alter_password_complete);
        et_original_password = (EditText) findViewById(R.id.et_alter_original_password);
        et_new_password = (EditText) findViewById(R.id.et_alter_new_password);
        et_new_confirm_password = (EditText) findViewById(R.id.et_alter_new_confirm_password);

    }

    private void initEvents() {
        back.setOnClickListener(this);
        complete.setOnClickListener(this);
    }

    /**
     * Task id returned by HttpRequest.upDatePassword. Responses carrying any other id are ignored.
     */
    long flag_alter_password ;

    @Override
    public void onHttpSuccess(String result, long taskId) {
        if (taskId == flag_alter_password){
            // The raw response goes to alterPasswordHandler, so the parsing, the toast and
            // finish() run on the thread the handler was created on.
            Message msg = Message.obtain();
            msg.obj = result;
            alterPasswordHandler.sendMessage(msg);
        }
    }

    public void onHttpFail(int errorCode, long taskId) {

    }
    /**
     * New password captured just before the request is sent, so the handler can save it once the
     * server confirms.
     */
    private String password;
    Handler alterPasswordHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            String result = (String) msg.obj;
            try {
                JSONObject jsonObject = new JSONObject(result);
                // optInt returns 0 when "status" is absent, so neither branch runs and the screen
                // stays open.
                int status = jsonObject.optInt("status");
                if (status == 200) {
                    System.out.println("更改密码成功");
                    SharedPreferenceUtil.getInstance(mActivity).putString("password",password);
                    finish();
                } else if (status == -100) {
                    String errmsg = jsonObject.optString("errmsg");
                    errmsg = CommonUtil.unicodeToChinese(errmsg);
                    CommonUtil.myToastA(mActivity,errmsg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_alter_password_back:
                finish();
                break;

            case R.id.btn_alter_password_complete:
                String s_old = et_original_password.getText().toString();
                String s_new = et_new_password.getText().toString();
                String s_new_confirm = et_new_confirm_password.getText().toString();
                // Each field must be non-empty and at least 6 characters long, so a 5-character
                // entry such as "abc12" is rejected. The first failing check shows a toast, and
                // break skips the remaining checks.
                if (CommonUtil.isNull(s_old)||s_old.length()<6){
                    CommonUtil.myToastA(mActivity,"旧密码输入有误！");
                    break;
                }
                if (CommonUtil.isNull(s_new)||s_new.length()<6){
                    CommonUtil.myToastA(mActivity,"新密码输入有误！");
                    break;
                }

                if (CommonUtil.isNull(s_new_confirm)||s_new_confirm.length()<6){
                    CommonUtil.myToastA(mActivity,"新密码输入有误！");
                    break;
                }

                // Rejects the input if the old password matches either new field, then clears all
                // three fields.
                if (s_old.equals(s_new)||s_old.equals(s_new_confirm)){
                    CommonUtil.myToastA(mActivity,"新密码与旧密码相同！");
                    empty();
                    break;
                }

                // Reached only when both new fields differ from the old password. They must also
                // match each other.
                if (!s_new.equals(s_new_confirm)){
                    CommonUtil.myToastA(mActivity,"新密码不同");
                    empty();
                    break;
                }

                // Set before the request is sent so the value is already in place when the
                // response arrives.
                password = s_new;
                flag_alter_password = HttpRequest.upDatePassword(mActivity, DataInfo.UID,s_old,s_new);

                break;

            default:
                break;
        }
    }

    /**
     * Clears all three fields after a rejected comparison, so the user retypes everything.
     */
    public void empty(){
        et_original_password.setText("");
        et_new_password.setText("");
        et_new_confirm_password.setText("");
    }
}
