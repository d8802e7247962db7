/*
 * Follows a merchant refund from the order detail screen into BusinessRefundActivity. The request
 * for order 5002 is set up with its price and URL-encoded remark, its countdown and fields are
 * checked, and confirming closes the screen with 已确认退款. Reopening the same request turns the
 * button into a disabled 已同意退款. Order 5003 opens with its confirm button already disabled, since
 * its 24 hours have passed.
 */
package com.jalvavan.master.ui.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.TextView;

import com.jalvavan.master.R;
import com.jalvavan.master.activitys.BusinessTest;
import com.jalvavan.master.activitys.EBOrderDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

/** A merchant's refund request confirmed from its order within its 24 hours; a later one can't be. */
public class BusinessRefundActivityTest extends BusinessTest {

    @Test
    public void confirmsARefundWithinItsDay() throws Exception {
        // The remark is URL-encoded as UTF-8 so the Chinese text survives the query string and
        // comes back unchanged in tv_refund_des.
        standin("refund_request?order=5002&price=20.00&remark=" + URLEncoder.encode("少装一个挂架", "UTF-8"));
        EBOrderDetailActivity detail = orderDetails("5002").get();
        assertTrue(detail.findViewById(R.id.iv_dian).isShown());
        detail.findViewById(R.id.tv_order_refund_money).performClick();
        BusinessRefundActivity refund = startedBy(detail);
        Button confirm = refund.findViewById(R.id.btn_confirm_money);
        // A fresh request has just under 24 hours left, so the label begins 确认退款 (23:59: and then
        // the seconds.
        waitFor(() -> confirm.getText().toString().startsWith("确认退款 (23:59:"));
        assertEquals("SJ202612115002", ((TextView) refund.findViewById(R.id.tv_refund_orderno)).getText().toString());
        assertEquals("20.00", ((TextView) refund.findViewById(R.id.tv_refund_money)).getText().toString());
        assertEquals("少装一个挂架", ((TextView) refund.findViewById(R.id.tv_refund_des)).getText().toString());
        confirm.performClick();
        waitFor(refund::isFinishing);
        assertEquals("已确认退款", ShadowToast.getTextOfLatestToast());

        detail.findViewById(R.id.tv_order_refund_money).performClick();
        BusinessRefundActivity again = startedBy(detail);
        Button twice = again.findViewById(R.id.btn_confirm_money);
        waitFor(() -> twice.getText().toString().startsWith("确认退款 ("));
        // Confirming an already confirmed request does not close the screen. The button ends as
        // 已同意退款 and is disabled instead.
        twice.performClick();
        waitFor(() -> "已同意退款".equals(twice.getText().toString()));
        assertFalse(twice.isEnabled());

        EBOrderDetailActivity late = orderDetails("5003").get();
        late.findViewById(R.id.tv_order_refund_money).performClick();
        BusinessRefundActivity expired = startedBy(late);
        // Waiting for 30.00 first makes sure the request has loaded. The disabled state checked
        // next is then the expired one, not the state before loading.
        waitFor(() -> "30.00".equals(((TextView) expired.findViewById(R.id.tv_refund_money)).getText().toString()));
        assertFalse(((Button) expired.findViewById(R.id.btn_confirm_money)).isEnabled());
    }
}
