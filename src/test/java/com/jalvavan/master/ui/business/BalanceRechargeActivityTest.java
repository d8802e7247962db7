/*
 * Opens the wallet from the worker centre, then the recharge screen. It selects Alipay, enters 100
 * and confirms, and the payment ends with the 支付失败 toast. Reopening the wallet then checks that
 * the balance is still 1280.50.
 */
package com.jalvavan.master.ui.business;

import com.jalvavan.master.JobTest;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import com.jalvavan.master.R;
import com.jalvavan.master.activitys.AccountActivity;
import com.jalvavan.master.activitys.WorkerCentreActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** Recharge the balance from the wallet; Alipay answers unpaid and the balance stays. */
public class BalanceRechargeActivityTest extends JobTest {

    @Test
    public void alipayRechargeStaysUnpaid() throws Exception {
        WorkerCentreActivity centre = workerCentre();
        // open is nested: the inner call returns the wallet from mLL_shouru, and the outer call
        // returns the recharge screen from its tv_account_recharge.
        BalanceRechargeActivity recharge = open(open(centre, R.id.mLL_shouru), R.id.tv_account_recharge);
        waitFor(() -> texts(recharge).contains("充值金额存入账户余额，可用于缴纳平台费用。"));
        recharge.findViewById(R.id.tl_recharge_ali).performClick();
        ((EditText) recharge.findViewById(R.id.edit_money)).setText("100");
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS); // past the Alipay SDK's double-submit guard
        recharge.findViewById(R.id.btn_confirm_money).performClick();
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));

        AccountActivity wallet = open(centre, R.id.mLL_shouru);
        TextView money = wallet.findViewById(R.id.tv_account_money);
        // 0.00 is what the field shows before the balance loads, so the test waits past it. An
        // unchanged 1280.50 shows the failed payment added nothing.
        waitFor(() -> !money.getText().toString().equals("0.00"));
        assertEquals("1280.50", money.getText().toString());
    }
}
