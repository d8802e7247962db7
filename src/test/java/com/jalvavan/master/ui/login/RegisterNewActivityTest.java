/*
 * Registers a new master from the login screen and then logs in with the new password.
 * Registration needs the screen's picture code, an SMS code obtained through a second picture code
 * in a dialog, a chosen city, the ticked box and a password. codes() reads the codes the backend
 * issued for the phone, so the random digits can be typed back.
 */
package com.jalvavan.master.ui.login;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalvavan.master.JobTest;
import com.jalvavan.master.R;
import com.jalvavan.master.ui.hall.IndentHallActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Register a master from the login screen (picture code, SMS code, city), then log in. */
public class RegisterNewActivityTest extends JobTest {

    private static final String PHONE = "13900000009";

    private static JsonObject codes() throws Exception {
        // 0 is the type the registration screen requests its codes with in the backend's account
        // endpoints, so the phone's codes are looked up under it.
        return issuedCodes(PHONE, 0);
    }

    @Test
    public void registerThenLogIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_login_register).performClick();
        RegisterNewActivity register = startedBy(login);
        ((EditText) register.findViewById(R.id.et_register_phone)).setText(PHONE);
        // The screen fetches its own picture code, and the test waits until the backend has issued
        // one before reading it.
        waitFor(() -> !codes().get("screen_img_code").getAsString().isEmpty());

        // the screen's picture code, once typed, asks for the SMS code through the phone's picture code
        ((EditText) register.findViewById(R.id.et_register_auth_code2)).setText(codes().get("screen_img_code").getAsString());
        Dialog imageCode = ShadowDialog.getLatestDialog();
        waitFor(() -> !codes().get("img_code").getAsString().isEmpty());
        ((EditText) imageCode.findViewById(R.id.et_image_code)).setText(codes().get("img_code").getAsString());
        imageCode.findViewById(R.id.btn_pos).performClick();
        waitFor(() -> "获取验证码成功！".equals(ShadowToast.getTextOfLatestToast()));

        register.findViewById(R.id.tv_service_addr).performClick();
        Dialog cities = ShadowDialog.getLatestDialog();
        ListView list = cities.findViewById(R.id.mListView);
        // The city list fills only after the backend answers, so its rows are scanned once
        // present. Clicking the name selects 深圳市, and OK then writes it to the service address
        // field.
        waitFor(() -> list.getChildCount() > 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_name);
            if ("深圳市".equals(name.getText().toString())) {
                name.performClick();
            }
        }
        cities.findViewById(R.id.btn_ok).performClick();
        assertEquals("深圳市", ((TextView) register.findViewById(R.id.tv_service_addr)).getText().toString());

        ((EditText) register.findViewById(R.id.et_register_auth_code)).setText(codes().get("sms").getAsString());
        ((EditText) register.findViewById(R.id.et_register_password)).setText("abc12345");
        register.findViewById(R.id.iv_checkbox).performClick();
        register.findViewById(R.id.btn_register_submit).performClick();
        // The register screen finishing is the sign that the submit call returned.
        waitFor(register::isFinishing);

        // A login with the new password that opens the hall proves the master was stored with that
        // password.
        Intent hall = login(PHONE, "abc12345");
        assertEquals(IndentHallActivity.class.getName(), hall.getComponent().getClassName());
    }
}
