package com.jalvavan.master.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.jalvavan.master.JobTest;
import com.jalvavan.master.ui.hall.IndentHallActivity;
import com.jalvavan.master.utils.SharedPreferenceUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 2: log in with phone and password; a wrong password shows the server's error. */
public class LoginActivityTest extends JobTest {

    @Test
    public void passwordLoginOpensTheHallAndKeepsTheToken() throws Exception {
        Intent next = login("13800000001", "123456");
        assertEquals(IndentHallActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(SharedPreferenceUtil.getInstance(RuntimeEnvironment.getApplication()).getString("NewToken").isEmpty());
    }

    @Test
    public void wrongPasswordShowsTheError() throws Exception {
        assertNull(login("13800000001", "654321"));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
    }
}
