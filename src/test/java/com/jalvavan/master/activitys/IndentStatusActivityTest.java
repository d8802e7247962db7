/*
 * Works personal orders through the order status screen opened from the hall's list. One test
 * calls the customer, arrives, logs and reschedules order 2001, then hangs it up, completes it and
 * follows it to the bill screen. The other gives up order 2008 with a transfer reason and order
 * 2003 with a cancel reason. Positions are set with standAt before each arrival tap. Each result
 * is checked on the screen and again in the hall's list once back there.
 */
package com.jalvavan.master.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvavan.master.R;
import com.jalvavan.master.ui.hall.IndentInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

/** Working a personal order from the hall's "my orders" list; each change is stored and shown. */
public class IndentStatusActivityTest extends OrderTest {

    @Test
    public void callArriveLogRescheduleHangUpAndComplete() throws Exception {
        openHall();
        IndentStatusActivity order = openOrder(R.id.grd_layout, R.id.lv, 2001);
        TextView log = order.findViewById(R.id.tv_rizhi);
        waitFor(() -> log.getText().toString().contains("师傅已确认接单"));
        // The screen shows the masked number, while the dial intent below must carry the full one.
        assertEquals("139****2001", ((TextView) order.findViewById(R.id.tv_indent_status_phone)).getText().toString());

        // CALL_PHONE is granted before the tap so the tap can start the dial intent read next.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        order.findViewById(R.id.iv_khsj).performClick();
        Intent call = shadowOf(order).getNextStartedActivity();
        assertEquals("tel:13910002001", call.getDataString());

        View reach = order.findViewById(R.id.btn_indent_status_reach);
        standAt(39.9695, 116.4045); // about 8 km off: refused, and told where the device is
        reach.performClick();
        click(dialogWith("您当前位于北京市，不符合系统规则，不能确定到达！"), "知道了");
        standAt(39.9087, 116.4605);
        reach.performClick();
        confirm("确认到达？");
        // Waiting on both clickable states shows the arrival took effect: reach is switched off
        // and complete switched on.
        waitFor(() -> !reach.isClickable() && order.findViewById(R.id.btn_indent_status_complete).isClickable());

        order.findViewById(R.id.mLL_add_log).performClick();
        ((EditText) latestDialog().findViewById(R.id.et_diary_context)).setText("外机风扇已更换");
        latestDialog().findViewById(R.id.tv_diary_comfirm).performClick();

        order.findViewById(R.id.iv_yysj).performClick();
        // pickTime is called with 1, 10 and -1. The minute wheel is left as it is, so its checked
        // value is read and used in the expected log line.
        View sheet = pickTime(1, 10, -1);
        ListView minutes = sheet.findViewById(R.id.wheel_str_minute); // untouched: the minute it shows
        Object minute = minutes.getItemAtPosition(minutes.getCheckedItemPosition());
        ((EditText) sheet.findViewById(R.id.edit)).setText("客户明天在家");
        sheet.findViewById(R.id.tv_ok).performClick();
        // One wait covers the note and the reschedule, which show up together; the expected line
        // is tomorrow's ISO date, then " 10:" and the minute read above.
        waitFor(() -> log.getText().toString().contains("外机风扇已更换")
                && log.getText().toString().contains("预约时间改为" + LocalDate.now().plusDays(1) + " 10:" + minute)
                && log.getText().toString().contains("客户明天在家"));
        assertTrue(log.getText().toString().contains("师傅联系了客户"));

        order.findViewById(R.id.btn_indent_status_complete).performClick();
        dialogWith("确认完工？").findViewById(R.id.tv_myalert_cancel).performClick();
        settled(); // nothing sent: the order is still worked on, so it can be hung up
        View hangUp = order.findViewById(R.id.btn_indent_status_hangup);
        hangUp.performClick();
        // showedToast looks at every toast shown, not only the latest, so a later toast cannot
        // hide this one.
        waitFor(() -> ShadowToast.showedToast("订单已挂起") && !hangUp.isClickable());

        order.findViewById(R.id.btn_indent_status_complete).performClick();
        confirm("确认完工？");
        waitFor(order::isFinishing);
        settled(); // the bill screen opens at once, before the completion has reached the server
        // The started intent must be the bill-sending screen, with the order id in its "id" extra.
        Intent bill = shadowOf(order).getNextStartedActivity();
        assertEquals(BillSendActivity.class.getName(), bill.getComponent().getClassName());
        assertEquals("2001", bill.getStringExtra("id"));

        // backInHall waits on the condition and returns the hall's row for the order; its hang-up
        // status must be 0 after completion.
        IndentInfo listed = backInHall(R.id.lv, 2001, () -> "6".equals(listed(hallScreen.get().findViewById(R.id.lv), 2001).getStatus()));
        assertEquals(0, listed.getHangup_status());
    }

    /** The give-up dialog: a transfer reason hands the order back to the hall, a cancel reason revokes it. */
    @Test
    public void transferAndRevokeWithAReason() throws Exception {
        openHall();
        IndentStatusActivity order = openOrder(R.id.grd_layout, R.id.lv, 2008);
        // Waits for the order number so the give-up button acts on a loaded order.
        waitFor(() -> texts(order).contains("GR202612052008"));
        order.findViewById(R.id.btn_indent_status_revoke).performClick();
        // Picking rb_trun_1, a transfer reason, takes the order out of the hall's list, hence the
        // null row expected below.
        latestDialog().findViewById(R.id.rb_trun_1).performClick();
        latestDialog().findViewById(R.id.tv_trun_comfirm).performClick();
        waitFor(order::isFinishing);

        assertNull(backInHall(R.id.lv, 2008, () -> listed(hallScreen.get().findViewById(R.id.lv), 2008) == null));
        IndentStatusActivity other = openOrder(R.id.grd_layout, R.id.lv, 2003);
        waitFor(() -> texts(other).contains("GR202612112003"));
        other.findViewById(R.id.btn_indent_status_revoke).performClick();
        // Confirming with no reason chosen is refused with the "请输入内容" toast, and the dialog stays
        // open for the next pick.
        latestDialog().findViewById(R.id.tv_trun_comfirm).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        latestDialog().findViewById(R.id.rb_cancel_2).performClick();
        latestDialog().findViewById(R.id.tv_trun_comfirm).performClick();
        waitFor(other::isFinishing);
        // The cancel reason keeps order 2003 in the list with status "-1", unlike the transfer
        // that removed 2008.
        backInHall(R.id.lv, 2003, () -> "-1".equals(listed(hallScreen.get().findViewById(R.id.lv), 2003).getStatus()));
    }
}
