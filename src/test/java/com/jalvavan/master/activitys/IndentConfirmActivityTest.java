/*
 * Tests the confirmation screen that grabbing an order in the hall opens. grab puts the hall on
 * duty, polls until order GR202612142101 is listed and presses grab right after a poll answers,
 * because while a poll is out there is no current order. The first test opens the map, changes the
 * visit time and accepts by calling the customer. It then checks the time and status the hall
 * lists. The second gives the order up with a reason, then lets a second confirmation run out.
 * Each time it reads the server's push list to see the order leave and come back.
 */
package com.jalvavan.master.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.jalvavan.master.R;
import com.jalvavan.master.map.BaiduMapActivity;
import com.jalvavan.master.ui.hall.IndentHallActivity;
import com.jalvavan.master.utils.SharedPreferenceUtil;
import com.lzy.okgo.OkGo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import okhttp3.Dispatcher;

/** Accept or give up an order the hall grabbed, in its confirmation screen. */
public class IndentConfirmActivityTest extends OrderTest {

    @Test
    public void acceptedByCallingAfterMapAndNewTime() throws Exception {
        openHall();
        ActivityController<IndentConfirmActivity> screen = grab();
        IndentConfirmActivity confirm = screen.get();
        waitFor(() -> texts(confirm).contains("GR202612142101"));
        // The plain accept button starts out not clickable; this test accepts through the phone
        // button instead.
        assertFalse(confirm.findViewById(R.id.btn_indent_confirm_OK).isClickable());

        confirm.findViewById(R.id.layout_indent_confirm_map).performClick();
        BaiduMapActivity map = startedBy(confirm);
        assertTrue(texts(map).contains("北京市朝阳区劲松南路1号"));
        // The map receives the order's coordinates as the "lat" and "lng" extras.
        assertEquals(39.883, map.getIntent().getDoubleExtra("lat", 0), 1e-9);
        assertEquals(116.461, map.getIntent().getDoubleExtra("lng", 0), 1e-9);
        map.findViewById(R.id.btn_map_navigation).performClick();
        // Navigation only opens a dialog. The map is then closed, and the confirmation is paused
        // and resumed, as on returning.
        assertTrue(latestDialog().isShowing());
        map.finish();
        screen.pause().resume();

        confirm.findViewById(R.id.iv_yysj).performClick();
        // Two days ahead at 15:00, which the booked value below expects.
        pickTime(2, 15, 0).findViewById(R.id.tv_ok).performClick();
        // CALL_PHONE is granted so accepting by phone starts the dial intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        confirm.findViewById(R.id.btn_indent_confirm_phone).performClick();
        confirm("确认接单，并拨打电话给用户");
        // The dial intent is started first; IndentStatusActivity for order 2101 follows once the
        // confirmation finishes.
        Intent dial = shadowOf(confirm).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13910002101", dial.getDataString());
        waitFor(confirm::isFinishing);
        Intent next = shadowOf(confirm).getNextStartedActivity();
        assertEquals(IndentStatusActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2101, next.getIntExtra("id", 0));

        // getTimes holds milliseconds as text, so the epoch second gets "000" appended: 1700000000
        // becomes "1700000000000".
        long booked = LocalDate.now().plusDays(2).atTime(15, 0).atZone(ZoneId.systemDefault()).toEpochSecond();
        assertEquals(booked + "000", backInHall(R.id.lv, 2101,
                () -> listed(hallScreen.get().findViewById(R.id.lv), 2101) != null).getTimes());
        // An accepted order is listed with status "7".
        assertEquals("7", listed(hallScreen.get().findViewById(R.id.lv), 2101).getStatus());
    }

    /** Giving up (a transfer reason) or letting the 30 seconds run out puts the order back in the hall. */
    @Test
    public void givenUpOrTimedOutTheOrderGoesBackToTheHall() throws Exception {
        openHall();
        IndentConfirmActivity confirm = grab().get();
        waitFor(() -> texts(confirm).contains("GR202612142101"));
        // While its confirmation is open, the order is not in the push list.
        assertFalse(pushed().contains(2101));
        confirm.findViewById(R.id.btn_indent_confirm_cancel).performClick();
        Dialog reasons = latestDialog();
        // The reason dialog keeps its first cancel row hidden here, so only transfer reasons are
        // offered.
        assertEquals(View.GONE, reasons.findViewById(R.id.ll_trun_cancel_01).getVisibility());
        // Reason rb_trun_2 comes back as the toast 联系不上用户, and the order returns to the push list.
        reasons.findViewById(R.id.rb_trun_2).performClick();
        reasons.findViewById(R.id.tv_trun_comfirm).performClick();
        waitFor(() -> confirm.isFinishing() && "联系不上用户".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(pushed().contains(2101));

        // The hall is paused and resumed before the second grab.
        hallScreen.pause().resume();
        IndentConfirmActivity again = grab().get();
        // The id is read from the intent, so the time-out check doesn't depend on which order was
        // current.
        int id = again.getIntent().getIntExtra("id", 0);
        waitFor(() -> !pushed().contains(id));
        // Moving the main looper clock 30 seconds runs the confirmation's time-out, which finishes
        // it and returns the order.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        waitFor(again::isFinishing);
        waitFor(() -> pushed().contains(id));
    }

    /** The hall on duty lists the pushed orders; its grab button takes the current one and opens the confirmation. */
    private ActivityController<IndentConfirmActivity> grab() throws Exception {
        IndentHallActivity hall = hallScreen.get();
        Button grab = hall.findViewById(R.id.btn_indent_hall_grab_single);
        // A first click puts the hall on duty only when the button doesn't already read 抢单.
        if (!"抢单".contentEquals(grab.getText())) {
            grab.performClick(); // on duty
        }
        // At most three polls are allowed; the fourth try fails with the message.
        int polls = 0;
        do {
            assertTrue("the hall lists the order", polls++ < 3);
            nextPoll();
        } while (!texts(hall).contains("GR202612142101"));
        // Clicked straight after a poll answered, while the hall has a current order.
        grab.performClick(); // seconds before the next poll
        // The wait ends once the hall has started an activity; open(hall) then builds that screen.
        waitFor(() -> shadowOf(hall).peekNextStartedActivity() != null);
        return open(hall);
    }

    /**
     * Runs the clock on until the hall's 5-second poll of the pushed orders goes out, and waits for its
     * answer. While a poll is out the hall has no current order to grab, though its list still shows it.
     */
    private static void nextPoll() throws Exception {
        settled();
        Dispatcher calls = OkGo.getInstance().getOkHttpClient().dispatcher();
        // Checks both queued and running OkGo calls for a path ending in /push_indexs. The clock
        // moves 20 ms a step for ms from 0 to 5000, at most 251 steps, and stops as soon as one is
        // seen.
        for (int ms = 0; ms <= 5000 && Stream.concat(calls.queuedCalls().stream(), calls.runningCalls().stream())
                .noneMatch(call -> call.request().url().encodedPath().endsWith("/push_indexs")); ms += 20) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        // Runs again so the poll's answer has been handled when this returns.
        settled();
    }

    /** The ids of the orders the stand-in offers the master now, as the hall's poll reads them. */
    private static List<Integer> pushed() throws Exception {
        // Uses the same NewToken the app stored, so the list is the one the logged-in master's
        // poll would get.
        String token = SharedPreferenceUtil.getInstance(RuntimeEnvironment.getApplication()).getString("NewToken");
        try (InputStream in = new URL("http://order-hall.example/api.php/Master/push_indexs?token=" + token).openStream()) {
            // Only data.order is read, and its items' "id" values are returned in server order.
            JSONArray orders = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getJSONObject("data").getJSONArray("order");
            List<Integer> ids = new ArrayList<>();
            for (int i = 0; i < orders.length(); i++) {
                ids.add(orders.getJSONObject(i).getInt("id"));
            }
            return ids;
        }
    }
}
