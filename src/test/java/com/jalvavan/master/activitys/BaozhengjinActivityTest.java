/*
 * Opens the bond screen from the worker centre, enters a payment and sends it while WeChat reports
 * it unpaid. It then reopens the screen to show nothing changed: the due amount still reads 300.0,
 * and the bond records hold only their one earlier payment.
 */
package com.jalvavan.master.activitys;

import com.jalvavan.master.JobTest;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvavan.master.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Pay the bond from the worker centre (WeChat answers unpaid), and its records. */
public class BaozhengjinActivityTest extends JobTest {

    @Test
    public void unpaidBondLeavesDueAndRecords() throws Exception {
        WorkerCentreActivity centre = workerCentre();
        BaozhengjinActivity bond = open(centre, R.id.ib_worker_bond_money);
        TextView due = bond.findViewById(R.id.tv_money);
        waitFor(() -> due.getText().toString().equals("300.0"));
        ((EditText) bond.findViewById(R.id.et_money)).setText("100");
        bond.findViewById(R.id.btn_pay).performClick();
        // The payment shows a progress dialog while the order is requested; waiting for that
        // dialog to close ensures the request has ended before the screen is reopened.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        Dialog sending = ShadowDialog.getLatestDialog();
        waitFor(() -> !sending.isShowing());

        BaozhengjinActivity again = open(centre, R.id.ib_worker_bond_money);
        waitFor(() -> ((TextView) again.findViewById(R.id.tv_money)).getText().toString().equals("300.0"));
        again.findViewById(R.id.title_tv_right).performClick();
        BondListActivity records = startedBy(again);
        waitFor(() -> texts(records).contains("缴纳保证金"));
        RecyclerView paid = records.findViewById(R.id.recycler_view);
        // There is one record only, at 200.00 rather than the 100 entered, so the unpaid attempt
        // added no row.
        assertEquals(1, paid.getAdapter().getItemCount());
        assertEquals("200.00", ((TextView) paid.getChildAt(0).findViewById(R.id.tv_money)).getText().toString());
    }
}
