/*
 * Changes the password end to end and checks the result in two places: the value saved in the
 * app's preferences, and which passwords the login screen accepts afterwards. screen() walks from
 * the worker centre through the profile screen to the change-password screen. fill() types the
 * three fields and submits. Each test then waits on the screen finishing or on a toast.
 */
package com.jalvavan.master.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import com.jalvavan.master.R;
import com.jalvavan.master.utils.SharedPreferenceUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Change the password; the new one logs in, the old one no longer does. */
public class AlterPasswordActivityTest extends CentreTest {

    /**
     * Each hop uses startedBy, which builds the activity from the intent the previous screen last
     * started, so these clicks must come in this order.
     */
    private AlterPasswordActivity screen() throws Exception {
        WorkerCentreActivity centre = centre();
        centre.findViewById(R.id.ly_worker_profile).performClick();
        DataAlterActivity alter = startedBy(centre);
        alter.findViewById(R.id.ly_data_alter_password).performClick();
        return startedBy(alter);
    }

    /**
     * Submits straight after filling, so callers must wait on the screen or a toast for the reply.
     */
    private static void fill(AlterPasswordActivity screen, String old, String now, String confirm) {
        ((EditText) screen.findViewById(R.id.et_alter_original_password)).setText(old);
        ((EditText) screen.findViewById(R.id.et_alter_new_password)).setText(now);
        ((EditText) screen.findViewById(R.id.et_alter_new_confirm_password)).setText(confirm);
        screen.findViewById(R.id.btn_alter_password_complete).performClick();
    }

    @Test
    public void theNewPasswordLogsIn() throws Exception {
        AlterPasswordActivity screen = screen();
        fill(screen, "123456", "654321", "654321");
        // Waiting for the screen to finish lets the reply arrive before the stored password is
        // read.
        waitFor(screen::isFinishing);
        assertEquals("654321", SharedPreferenceUtil.getInstance(RuntimeEnvironment.getApplication())
                .getString("password"));
        // login returns the screen the login started, so non-null means the new password got
        // through; the null below means the old one was refused, leaving only the toast.
        assertNotNull(login("13800000001", "654321"));
        assertNull(login("13800000001", "123456"));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aWrongOldPasswordShowsTheError() throws Exception {
        AlterPasswordActivity screen = screen();
        fill(screen, "111111", "654321", "654321");
        // Waits on the toast rather than on finishing, since on this path the screen stays open,
        // as the next line checks.
        waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        assertNotNull(login("13800000001", "123456"));
    }
}
