/*
 * Shows the screen for a registration that is under review. It records a preference flag when
 * created. Its single button opens the registration rules page in WebActivity. The back key is
 * consumed, so this screen offers no back navigation.
 */
package com.jalvavan.master.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalvavan.master.R;
import com.jalvavan.master.ui.WebActivity;
import com.jalvavan.master.utils.SharedPreUtils;

public class RegisterCheckActivity extends BaseActivity {
    private TextView tv_remind;
    private Button back_login;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_check);
        // Writes 1 under "is_register_audit" every time the screen is created, so a later read of
        // that key returns 1 once this screen has been reached.
        SharedPreUtils.saveInt(RegisterCheckActivity.this, "is_register_audit", 1); //是否代表注册审核跳转过来页面
        tv_remind = (TextView) findViewById(R.id.tv_register_remind);
        back_login = (Button) findViewById(R.id.back_login);
        back_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extras give WebActivity a fixed title, sharing switched on and the
                // register-type rules URL.
                Intent intent = new Intent(RegisterCheckActivity.this, WebActivity.class);
                intent.putExtra("key_title","管理规范");
                intent.putExtra("key_share",true);
                intent.putExtra("key_url","http://master-app.example/app.php/master/admin_rule?type=register");
                startActivity(intent);
            }
        });
    }

    @Override
    public void onHttpSuccess(String response, long flag) {

    }

    @Override
    public void onHttpFail(int httpCode, long flag) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key before the default handling runs. onBackPressed is
        // empty as well, so neither path closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
    }
}
