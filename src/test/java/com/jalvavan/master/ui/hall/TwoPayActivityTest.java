/*
 * Follows the extra-fee flow on business order 5002. The pay item in the order detail's title menu
 * opens the fee screen, where the fee is filled in and submitted, and then the records screen it
 * starts is checked. Each screen is taken from the one before through startedBy, so the clicks
 * must run in this order.
 */
package com.jalvavan.master.ui.hall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.jalvavan.master.R;
import com.jalvavan.master.activitys.BusinessTest;
import com.jalvavan.master.activitys.EBOrderDetailActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** An extra fee asked for a business order, from its menu; it shows unpaid in the records. */
public class TwoPayActivityTest extends BusinessTest {

    @Test
    public void asksForAnExtraFee() throws Exception {
        EBOrderDetailActivity detail = orderDetails("5002").get();
        detail.findViewById(R.id.iv_title_right).performClick();
        // The menu is a popup window, so its pay item is found through the application's latest
        // popup, not through the activity's views.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_pop_eborder_pay).performClick();
        TwoPayActivity fee = startedBy(detail);
        ((EditText) fee.findViewById(R.id.et_twopay_money)).setText("80");
        ((EditText) fee.findViewById(R.id.et_twopay_add)).setText("加装支架");
        ((EditText) fee.findViewById(R.id.et_twopay_content)).setText("墙体空心需加装支架");
        fee.findViewById(R.id.btn_twopay_submit).performClick();
        // Submission waits on the backend, and the fee screen finishing marks it done, so the
        // toast is read only after that. The amount typed as 80 comes back in the records as
        // 80.00.
        waitFor(fee::isFinishing);
        assertEquals("发起成功，等待客户支付", ShadowToast.getTextOfLatestToast());
        TwoPayRecordActivity records = startedBy(fee);
        waitFor(() -> texts(records).contains("服务项目 : 加装支架"));
        assertTrue(texts(records).contains("发起金额 : 80.00"));
        assertTrue(texts(records).contains("支付状态 : 待支付"));
        assertTrue(texts(records).contains("订单号 : SJ202612115002"));
    }
}
