/*
 * Works business orders through their detail screen against the backend. The first test takes
 * order 5001 through appointment, pickup, arrival, a log entry and finishing with a checked code
 * and two photos, then reads the hall's category counts. The second test hands order 5007 over
 * from the title menu and expects the hall to list one business order fewer. The device position
 * is faked on LocationClient, and deviceBackHome clears it after each test. photo() feeds picture
 * bytes from the backend through the album result and waits for the upload thread to end.
 */
package com.jalvavan.master.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.hjq.permissions.Permission;
import com.iflytek.cloud.SpeechSynthesizer;
import com.jalvavan.master.R;
import com.jalvavan.master.info.HallBusInfo;
import com.jalvavan.master.map.GpsUtils;
import com.jalvavan.master.ui.hall.IndentHallActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** A business order worked from the hall's row: appointed, picked up, arrived, logged, finished with the code and photos; handed over. */
public class EBOrderDetailActivityTest extends BusinessTest {

    @After
    public void deviceBackHome() {
        LocationClient.setDevicePosition(null);
    }

    @Test
    public void appointPickUpArriveLogAndFinish() throws Exception {
        ActivityController<EBOrderDetailActivity> screen = orderDetails("5001");
        EBOrderDetailActivity detail = screen.get();
        TextView log = detail.findViewById(R.id.tv_rizhi);
        // The masked phone appears once the order detail has been applied, so the appointment
        // button is used only after that.
        waitFor(() -> "139****5001".equals(((TextView) detail.findViewById(R.id.tv_xddh)).getText().toString()));
        detail.findViewById(R.id.btn_yuyue).performClick();
        // The wheels are driven with performItemClick at date index 1 and time index 10, which the
        // expected text below reads as tomorrow at 10:00.
        Dialog picker = ShadowDialog.getLatestDialog();
        ((AdapterView<?>) picker.findViewById(R.id.wheel_str_date)).performItemClick(null, 1, 1);
        ((AdapterView<?>) picker.findViewById(R.id.wheel_str_time)).performItemClick(null, 10, 10);
        picker.findViewById(R.id.tv_ok).performClick();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // Built with the same pattern as the screen's text: tomorrow's date in yyyy-MM-dd form
        // followed by " 10:00".
        String visit = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(tomorrow.getTime()) + " 10:00";
        waitFor(() -> visit.equals(((TextView) detail.findViewById(R.id.tv_yuyue_time)).getText().toString()));

        detail.findViewById(R.id.btn_pickup).performClick();
        waitFor(() -> log.getText().toString().contains("已取货"));
        // The device is placed at the gd2bd result of the customer's point, shifted 0.005 degrees
        // of longitude, about 0.43 km at this latitude (0.005 × 111 km × cos 39.9°); arrival is
        // still accepted at that distance.
        double[] customer = GpsUtils.gd2bd(39.9087, 116.4605);
        BDLocation there = new BDLocation();
        there.setLatitude(customer[0]);
        there.setLongitude(customer[1] + 0.005);
        LocationClient.setDevicePosition(there);
        detail.findViewById(R.id.btn_arrive).performClick();
        waitFor(() -> log.getText().toString().contains("已到达客户地址"));

        detail.findViewById(R.id.mLL_add_log).performClick();
        Dialog diary = ShadowDialog.getLatestDialog();
        ((EditText) diary.findViewById(R.id.et_diary_context)).setText("客户要求挂高一点");
        diary.findViewById(R.id.tv_diary_comfirm).performClick();
        waitFor(() -> log.getText().toString().contains("客户要求挂高一点"));

        detail.findViewById(R.id.btn_finish).performClick();
        // open(detail) builds the finish screen from the intent the detail started, while detail
        // stays alive so the finish result can be handed back to it later.
        EBFinishedActivity finish = BusinessTest.<EBFinishedActivity>open(detail).get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Permission.Group.STORAGE);
        photo(finish, R.id.iv_finish_one);
        photo(finish, R.id.iv_come);
        finish.findViewById(R.id.btn_get_code).performClick();
        waitFor(() -> "获取验证码成功！".equals(ShadowToast.getTextOfLatestToast()));
        EditText code = finish.findViewById(R.id.et_code);
        code.setText("000000");
        finish.findViewById(R.id.btn_submit).performClick();
        // A wrong code is tried first so the refusal toast is checked; the right one is then read
        // from the backend's cancel_code control for order 5001.
        waitFor(() -> "核销码错误".equals(ShadowToast.getTextOfLatestToast()));
        code.setText(control("cancel_code?id=5001").getString("data"));
        finish.findViewById(R.id.btn_submit).performClick();
        waitFor(finish::isFinishing);
        assertEquals("交单成功", ShadowToast.getTextOfLatestToast());
        // Pausing, handing the finish screen's result to the detail and resuming plays the return
        // from that screen; the spoken balance and the finished block are then checked.
        screen.pause();
        shadowOf(detail).receiveResult(finish.getIntent(), shadowOf(finish).getResultCode(), shadowOf(finish).getResultIntent());
        screen.resume();
        assertEquals("一号师傅余额到账260.00元", SpeechSynthesizer.getLastSpokenText());
        waitFor(() -> detail.findViewById(R.id.lay_wghy).isShown());

        // A fresh login reads the switch grid of the hall's business page; the six counts must
        // match exactly and in grid order.
        IndentHallActivity hall = hall();
        businessOrders(hall, 7);
        AdapterView<?> grid = hall.findViewById(R.id.gv_switch);
        List<String> counts = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            counts.add(((HallBusInfo) grid.getAdapter().getItem(i)).number);
        }
        assertEquals(List.of("7", "1", "1", "2", "1", "1"), counts);
    }

    @Test
    public void handsAnOrderOver() throws Exception {
        EBOrderDetailActivity detail = orderDetailsOpening("5007").get();
        // This tap comes before the detail has loaded, so the test also proves that an early tap
        // leaves the later menu working.
        detail.findViewById(R.id.iv_title_right).performClick(); // before the detail came: no menu yet
        TextView number = detail.findViewById(R.id.tv_order_num);
        waitFor(() -> number.getText().toString().startsWith("SJ"));
        detail.findViewById(R.id.iv_title_right).performClick();
        // The hand-over entry is found in the app's latest popup window, the one the title button
        // just opened.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_pop_eborder_zd).performClick();
        waitFor(detail::isFinishing);
        assertEquals("转单成功", ShadowToast.getTextOfLatestToast());
        // After the hand-over, the business page must hold 6 rows instead of the 7 it held when
        // the order was opened.
        businessOrders(hall(), 6);
    }

    /** Picks a photo from the album for a slot and waits until its upload has answered. */
    private static void photo(Activity screen, int slot) throws Exception {
        screen.findViewById(slot).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_pricture).performClick();
        // The album request is taken from the screen's started-for-result queue so its own intent
        // can be answered with the file below.
        Intent album = shadowOf(screen).getNextStartedActivityForResult().intent;
        File photo = File.createTempFile("photo", ".png");
        // The picture bytes come from the backend's picture path and go into a temp file, whose
        // file URI is the album's answer.
        try (InputStream in = new URL("http://localhost/Uploads/picture?id=42").openStream()) {
            Files.write(photo.toPath(), in.readAllBytes());
        }
        shadowOf(screen).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ImageView view = screen.findViewById(slot);
        // Done when the slot shows a bitmap and no thread named UploadUtil is left; the looper is
        // then idled so the upload's answer reaches the screen.
        waitFor(() -> view.getDrawable() instanceof BitmapDrawable && Thread.getAllStackTraces().keySet().stream()
                .noneMatch(thread -> "UploadUtil".equals(thread.getName())));
        ShadowLooper.idleMainLooper();
    }
}
