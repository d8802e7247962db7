/*
 * Checks the master's login screen against the backend's account endpoints. A password login leads
 * to the hall and stores a token. A wrong password leads to no next screen and shows the server's
 * message. A reset by SMS code replaces the old password. The login helper gives the Intent of the
 * screen started after login, or null when none starts, which the asserts rely on.
 */
package com.jalvavan.master.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.jalvavan.master.JobTest;
import com.jalvavan.master.R;
import com.jalvavan.master.ui.hall.IndentHallActivity;
import com.jalvavan.master.utils.SharedPreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Log in with phone and password, or reset it by SMS code; a wrong password shows the server's error. */
public class LoginActivityTest extends JobTest {

    private static final String PHONE = "13800000001";

    @Test
    public void passwordLoginOpensTheHallAndKeepsTheToken() throws Exception {
        Intent next = login(PHONE, "123456");
        assertEquals(IndentHallActivity.class.getName(), next.getComponent().getClassName());
        // The token is read back from the stored preferences under NewToken, and an empty value
        // would mean login stored none.
        assertFalse(SharedPreferenceUtil.getInstance(RuntimeEnvironment.getApplication()).getString("NewToken").isEmpty());
    }

    @Test
    public void wrongPasswordShowsTheError() throws Exception {
        assertNull(login(PHONE, "654321"));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resetPasswordBySmsCodeThenLogInWithIt() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_login_forget).performClick();
        ((EditText) login.findViewById(R.id.et_login_phone)).setText(PHONE);
        login.findViewById(R.id.tv_login_get_code).performClick();
        Dialog imageCode = ShadowDialog.getLatestDialog();
        // Picture and SMS codes are random digits issued by the backend, so the test polls the
        // issued codes for the phone until one exists and then types it.
        waitFor(() -> !issuedCodes(PHONE, 2).get("img_code").getAsString().isEmpty());
        ((EditText) imageCode.findViewById(R.id.et_image_code)).setText(issuedCodes(PHONE, 2).get("img_code").getAsString());
        imageCode.findViewById(R.id.btn_pos).performClick();
        waitFor(() -> !issuedCodes(PHONE, 2).get("sms").getAsString().isEmpty());
        ((EditText) login.findViewById(R.id.et_login_code)).setText(issuedCodes(PHONE, 2).get("sms").getAsString());
        ((EditText) login.findViewById(R.id.et_login_password)).setText("new654321");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> "密码重置成功，请登录".equals(ShadowToast.getTextOfLatestToast()));

        // After the reset the old password must fail and the new one must open the hall, which
        // proves the stored password was replaced and not merely added.
        assertNull(login(PHONE, "123456"));
        assertEquals(IndentHallActivity.class.getName(), login(PHONE, "new654321").getComponent().getClassName());
    }
}
