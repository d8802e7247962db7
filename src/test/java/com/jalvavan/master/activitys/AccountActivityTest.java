/*
 * Drives the worker's wallet through its real screens, starting from the worker centre. One test
 * checks the loaded balance, the withdrawn total and the card line. Another follows a withdrawal
 * on to the progress screen and back, where it shows in both the balance and the cash records. The
 * last tries an amount beyond the balance, which keeps the worker on the wallet.
 */
package com.jalvavan.master.activitys;

import com.jalvavan.master.JobTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvavan.master.R;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The wallet, and a withdrawal followed to its end, from the worker centre's income cell. */
public class AccountActivityTest extends JobTest {

    /**
     * Opens the wallet from the income cell and returns only once the card text is longer than
     * three characters, which is taken to mean the account reply has been shown.
     */
    private static AccountActivity wallet(WorkerCentreActivity centre) throws Exception {
        AccountActivity wallet = open(centre, R.id.mLL_shouru);
        waitFor(() -> ((TextView) wallet.findViewById(R.id.tv_account_bank)).getText().length() > 3);
        return wallet;
    }

    @Test
    public void showsBalanceWithdrawnAndCard() throws Exception {
        AccountActivity wallet = wallet(workerCentre());
        assertTrue(texts(wallet).containsAll(List.of("1280.50", "3000.00", "银行卡  中国工商银行（尾号7890）")));
    }

    @Test
    public void withdrawalLowersBalanceAndShowsInRecords() throws Exception {
        WorkerCentreActivity centre = workerCentre();
        AccountActivity wallet = wallet(centre);
        ((EditText) wallet.findViewById(R.id.et_draw_money)).setText("80.5");
        // The draw button starts the progress screen, so open() returns it; that screen shows the
        // amount with two decimals, 80.5 becoming 80.50.
        DrawProgressActivity progress = open(wallet, R.id.btn_draw);
        TextView amount = progress.findViewById(R.id.tv_draw_money);
        waitFor(() -> amount.getText().toString().equals("80.50"));
        assertEquals("中国工商银行(7890)张师傅", ((TextView) progress.findViewById(R.id.tv_arrive_bank)).getText().toString());

        // A fresh wallet from the same centre rereads the account: 1280.50 minus 80.50 leaves
        // 1200.00.
        AccountActivity again = wallet(centre);
        assertEquals("1200.00", ((TextView) again.findViewById(R.id.tv_account_money)).getText().toString());
        CashRecordActivity records = open(again, R.id.tv_account_cash_record);
        RecyclerView list = records.findViewById(R.id.recycler_view);
        // The new withdrawal joins the records, which then hold three rows with the newest at
        // index 0, still in its processing state.
        waitFor(() -> list.getChildCount() == 3);
        assertEquals("80.50", ((TextView) list.getChildAt(0).findViewById(R.id.tv_cash_record_money)).getText().toString());
        assertEquals("处理中", ((TextView) list.getChildAt(0).findViewById(R.id.tv_cash_record_status)).getText().toString());
    }

    @Test
    public void withdrawalPastTheBalanceIsRefused() throws Exception {
        AccountActivity wallet = wallet(workerCentre());
        ((EditText) wallet.findViewById(R.id.et_draw_money)).setText("5000");
        // Clicked directly rather than through open(), since no screen should start.
        wallet.findViewById(R.id.btn_draw).performClick();
        // 5000 exceeds the 1280.50 balance, so the wallet only toasts; the empty
        // next-started-activity check proves the progress screen never opened.
        waitFor(() -> ShadowToast.getLatestToast() != null && "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(Shadows.shadowOf(wallet).getNextStartedActivity());
    }
}
