/*
 * Covers two ways a sent bill of order 2005 is paid from its order screen. The first test starts
 * with the pay-on-behalf button, whose cancelled WeChat reply closes the bill unpaid, then reopens
 * the bill and uses the QR-code dialog, which closes the bill once the backend control marks the
 * order paid. The second test checks that leaving the code stops the payment checks: after going
 * back and a few seconds of looper time, no request may be in flight.
 */
package com.jalvavan.master.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.jalvavan.master.R;
import com.jalvavan.master.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** A sent bill from the order: WeChat on the customer's behalf answers unpaid; the customer pays the code. */
public class BillDetailsActivityTest extends OrderTest {

    @Test
    public void unpaidUntilTheCustomerPaysTheCode() throws Exception {
        openHall();
        IndentStatusActivity order = openOrder(R.id.grd_layout, R.id.lv, 2005);
        BillDetailsActivity bill = bill(order);

        bill.findViewById(R.id.tv_daifu).performClick();
        settled();
        PayResp cancelled = new PayResp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        // The WeChat reply is delivered by hand: a WXPayEntryActivity is built and given a
        // user-cancel response, which must show the cancel toast and finish the bill screen.
        Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().onResp(cancelled);
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
        assertTrue(bill.isFinishing());

        // bill() is run again on the same order, so the reopened bill must again show 150.0 and
        // its bottom bar, that is, still unpaid.
        BillDetailsActivity again = bill(order);
        again.findViewById(R.id.tv_qrpay).performClick();
        waitFor(() -> latestDialog().findViewById(R.id.img) != null);
        // Marking order 2005 paid through the backend control is what this wait expects to finish
        // the bill screen.
        standin("pay_bill?order_id=2005");
        waitFor(again::isFinishing);

        backInHall(R.id.lv, 2005, () -> "8".equals(listed(hallScreen.get().findViewById(R.id.lv), 2005).getStatus()));
    }

    @Test
    public void leavingTheCodeStopsAskingWhetherItIsPaid() throws Exception {
        openHall();
        BillDetailsActivity bill = bill(openOrder(R.id.grd_layout, R.id.lv, 2005));
        bill.findViewById(R.id.tv_qrpay).performClick();
        waitFor(() -> latestDialog().findViewById(R.id.img) != null);
        settled();
        bill.findViewById(R.id.btn_bill_details_back).performClick();
        // The main looper advances three seconds after going back, so any request the code screen
        // would still send in that time shows up in inFlight.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(0, inFlight());
    }

    /** Opens the order's bill, unpaid, from its bill button. */
    private static BillDetailsActivity bill(IndentStatusActivity order) throws Exception {
        View billButton = order.findViewById(R.id.btn_indent_status_bill);
        // The bill button is clicked only once the order's reply has made it visible.
        waitFor(() -> billButton.getVisibility() == View.VISIBLE);
        BillDetailsActivity bill = open(order, R.id.btn_indent_status_bill);
        waitFor(() -> texts(bill).contains("150.0"));
        assertEquals(View.VISIBLE, bill.findViewById(R.id.mLL_bill_bottom).getVisibility());
        return bill;
    }
}
