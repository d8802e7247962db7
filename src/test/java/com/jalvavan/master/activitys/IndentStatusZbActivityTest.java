/*
 * Takes warranty order 4001 through IndentStatusZbActivity: a cancelled completion, then a
 * hang-up, and a revoke dialog closed unused. Completion opens ZbHeYanActivity, which takes the
 * customer's code and two photos. The hall then lists the order with status "8" and
 * write_off_status 1.
 */
package com.jalvavan.master.activitys;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvavan.master.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** A warranty order from the hall: hang up, the revoke reasons, complete, then its verification. */
public class IndentStatusZbActivityTest extends OrderTest {

    @Test
    public void hangUpCompleteAndVerify() throws Exception {
        openHall();
        IndentStatusZbActivity order = openOrder(R.id.zbd_layout, R.id.lv3, 4001);
        waitFor(() -> texts(order).contains("ZB202612124001"));
        assertEquals("139****4001", ((TextView) order.findViewById(R.id.tv_indent_status_phone)).getText().toString());
        order.findViewById(R.id.btn_indent_status_complete).performClick();
        dialogWith("确认完工？").findViewById(R.id.tv_myalert_cancel).performClick();
        settled(); // nothing sent: the order is still worked on, so it can be hung up
        View hangUp = order.findViewById(R.id.btn_indent_status_hangup);
        hangUp.performClick();
        // This screen's hang-up toast is 挂起成功, and the button can't be pressed again.
        waitFor(() -> "挂起成功".equals(ShadowToast.getTextOfLatestToast()) && !hangUp.isClickable());

        order.findViewById(R.id.btn_indent_status_revoke).performClick();
        // The revoke dialog offers 故障不在质保范围内; closing it with cancel leaves the order as it was.
        dialogWith("故障不在质保范围内").findViewById(R.id.tv_trun_cancel).performClick();

        order.findViewById(R.id.btn_indent_status_complete).performClick();
        confirm("确认完工？");
        waitFor(order::isFinishing);
        ZbHeYanActivity check = startedBy(order);
        // The check screen shows the order's fault description once loaded.
        waitFor(() -> texts(check).contains("空调制冷效果差，外机噪音大"));
        check.findViewById(R.id.tv_hqhxm).performClick();
        waitFor(() -> "核销码已发送至客户手机".equals(ShadowToast.getTextOfLatestToast()));
        File photo = photo();
        upload(check.findViewById(R.id.img_hzdtp), photo);
        upload(check.findViewById(R.id.img_xcwgtp), photo);
        ((EditText) check.findViewById(R.id.ed_hxm)).setText(customerCode("13930004001"));
        check.findViewById(R.id.btn_pthy).performClick();
        // On success this screen reports 账单发送成功, not a write-off toast.
        waitFor(() -> check.isFinishing() && "账单发送成功".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(1, backInHall(R.id.lv3, 4001,
                () -> "8".equals(listed(hallScreen.get().findViewById(R.id.lv3), 4001).getStatus())).getWrite_off_status());
    }
}
