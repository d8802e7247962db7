/*
 * Takes group-buy order 3001 from the hall's second list through IndentStatusPtActivity: a new
 * time with a note, arrival, and a log line. Completing opens PtHeYanActivity, which shows the
 * total, asks for the customer's code and takes two photos. It then accepts the customer's code
 * after refusing a wrong one. The hall then shows write_off_status 1. Reopening the order goes
 * straight to the finished details with both photos.
 */
package com.jalvavan.master.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvavan.master.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/** A group-buy order from the hall: a new time, arrive, a log, then its write-off with the customer's code and two photos. */
public class IndentStatusPtActivityTest extends OrderTest {

    @Test
    public void arriveLogAndWriteOff() throws Exception {
        openHall();
        IndentStatusPtActivity order = openOrder(R.id.ptd_layout, R.id.lv2, 3001);
        waitFor(() -> texts(order).contains("PT202612123001"));
        // Here tv_khsj holds the masked phone number.
        assertEquals("139****3001", ((TextView) order.findViewById(R.id.tv_khsj)).getText().toString());
        order.findViewById(R.id.iv_yysj).performClick();
        View sheet = pickTime(1, 10, 0);
        ((EditText) sheet.findViewById(R.id.edit)).setText("客户改约明天上午");
        sheet.findViewById(R.id.tv_ok).performClick();
        waitFor(() -> ((TextView) order.findViewById(R.id.tv_rizhi)).getText().toString().contains("客户改约明天上午"));
        // Rescheduling must not report the order as missing.
        assertFalse(ShadowToast.showedToast("订单不存在"));

        // From this point arrival is accepted, as the disabled button below shows.
        standAt(39.9965, 116.4701);
        order.findViewById(R.id.btn_indent_status_reach).performClick();
        confirm("确认到达？");
        waitFor(() -> !order.findViewById(R.id.btn_indent_status_reach).isEnabled());
        order.findViewById(R.id.mLL_add_log).performClick();
        ((EditText) latestDialog().findViewById(R.id.et_diary_context)).setText("三户已约好上门");
        latestDialog().findViewById(R.id.tv_diary_comfirm).performClick();
        waitFor(() -> ((TextView) order.findViewById(R.id.tv_rizhi)).getText().toString().contains("三户已约好上门"));

        order.findViewById(R.id.btn_indent_status_complete).performClick();
        PtHeYanActivity check = startedBy(order);
        // The check screen's total for this order is 297.00.
        assertEquals("297.00", ((TextView) check.findViewById(R.id.ed_fyzj)).getText().toString());
        check.findViewById(R.id.tv_hqhxm).performClick();
        waitFor(() -> "核销码已发送至客户手机".equals(ShadowToast.getTextOfLatestToast()));
        // One temp photo is used for both slots.
        File photo = photo();
        upload(check.findViewById(R.id.img_hzdtp), photo);
        upload(check.findViewById(R.id.img_xcwgtp), photo);
        ((EditText) check.findViewById(R.id.ed_hxm)).setText("000000");
        check.findViewById(R.id.btn_pthy).performClick();
        waitFor(() -> "核销码错误".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) check.findViewById(R.id.ed_hxm)).setText(customerCode("13920003001"));
        check.findViewById(R.id.btn_pthy).performClick();
        waitFor(() -> check.isFinishing() && "核销成功".equals(ShadowToast.getTextOfLatestToast()));

        backInHall(R.id.lv2, 3001, () -> listed(hallScreen.get().findViewById(R.id.lv2), 3001).getWrite_off_status() == 1);
        // A written-off order opens PtHeYanActivity titled 拼团详情 instead of the status screen.
        PtHeYanActivity done = openOrder(R.id.ptd_layout, R.id.lv2, 3001);
        waitFor(() -> "拼团详情".contentEquals(((TextView) done.findViewById(R.id.tv_indent_status_title)).getText()));
        done.findViewById(R.id.img_xcwgtp).performClick();
        // The finished photo starts a viewer whose "photos" extra lists both uploads.
        List<String> photos = shadowOf(done).getNextStartedActivity().getStringArrayListExtra("photos");
        assertEquals(2, photos.size());
        assertTrue(photos.stream().allMatch(url -> url.startsWith("http://www.appbackend.example/Uploads/show?id=")));
        assertTrue(texts(done).contains("PT202612123001"));
    }
}
