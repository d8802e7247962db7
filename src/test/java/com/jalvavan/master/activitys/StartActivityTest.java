/*
 * Checks the launcher's two paths. On the first open it shows a consent dialog; agreeing finishes
 * the launcher, which then starts login. The second test agrees once on a first launcher, logs in,
 * then builds a second launcher, which finishes and starts the hall without any dialog being
 * tapped.
 */
package com.jalvavan.master.activitys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.jalvavan.master.JobTest;
import com.jalvavan.master.R;
import com.jalvavan.master.ui.hall.IndentHallActivity;
import com.jalvavan.master.ui.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The launcher asks for consent on the first open, then opens login or, logged in, the hall. */
public class StartActivityTest extends JobTest {

    @Test
    public void firstOpenAsksConsentThenOpensLogin() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        consent.findViewById(R.id.agreeBtn).performClick();
        // The next activity is read only after the launcher finishes, since the start follows the
        // agreement.
        waitFor(start::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loggedInOpensTheHallWithoutAsking() throws Exception {
        // This first launcher exists only to record the consent; the launcher checked is the one
        // built after login.
        Robolectric.buildActivity(StartActivity.class).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.agreeBtn).performClick();
        login("13800000001", "123456");
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        waitFor(start::isFinishing);
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(IndentHallActivity.class.getName(), next.getComponent().getClassName());
    }
}
