/*
 * Checks a request to get the bond back. standin is first given is_retreat_bond=1, then refund
 * opens the refund screen from the centre's bond button and waits until the amount shows. The test
 * checks the amount and the bank text, submits, and lands on the records, which show the pending
 * request. Reopening the screen and submitting again gives the toast saying a request is already
 * under review.
 */
package com.jalvavan.master.activitys;

import com.jalvavan.master.JobTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.jalvavan.master.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Ask for the bond back. Once the platform opens the refund to the master (is_retreat_bond),
 * the worker centre's bond button opens this screen.
 */
public class TuiBaoZhengJinActivityTest extends JobTest {

    private static TuiBaoZhengJinActivity refund(WorkerCentreActivity centre) throws Exception {
        TuiBaoZhengJinActivity refund = open(centre, R.id.ib_worker_bond_money);
        // The amount fills in after loading, so a non-empty amount is the signal that the screen
        // is ready.
        waitFor(() -> ((TextView) refund.findViewById(R.id.tv_money)).getText().length() > 0);
        return refund;
    }

    @Test
    public void refundRequestShowsInTheRecords() throws Exception {
        standin("retreat_bond?phone=13800000001&is_retreat_bond=1");
        WorkerCentreActivity centre = workerCentre();
        TuiBaoZhengJinActivity refund = refund(centre);
        assertEquals("200.00", ((TextView) refund.findViewById(R.id.tv_money)).getText().toString());
        assertTrue(texts(refund).containsAll(List.of("中国工商银行 张师傅（", "尾号7890）")));
        // open taps the pay button and returns the screen that tap started, which is the records
        // screen.
        TuiHuanJiLuActivity records = open(refund, R.id.btn_pay);
        assertEquals("退还申请已提交", ShadowToast.getTextOfLatestToast());
        waitFor(() -> texts(records).contains("申请退还保证金（审核中）"));
        assertTrue(texts(records).contains("200.00"));

        // A second request on a newly opened refund screen is refused while the first one awaits
        // review.
        refund(centre).findViewById(R.id.btn_pay).performClick();
        waitFor(() -> "退还申请已提交，请等待审核".equals(ShadowToast.getTextOfLatestToast()));
    }
}
