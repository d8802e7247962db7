/*
 * Opens pending settlement from the wallet, which has one list for service orders and one for
 * business orders. The question mark opens a statement explaining how the amount is reckoned.
 * Clicking a row for an earlier day opens that day's orders, with their count and cash.
 */
package com.jalvavan.master.activitys;

import com.jalvavan.master.JobTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.jalvavan.master.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Pending settlement, from the wallet, with its statement; a day row opens that day's orders. */
public class DjsjeActivityTest extends JobTest {

    @Test
    public void dayRowOpensThatDaysOrders() throws Exception {
        AccountActivity wallet = open(workerCentre(), R.id.mLL_shouru);
        DjsjeActivity pending = open(wallet, R.id.tv_account_djs);
        // Orders from two different days show, so the list holds more than one day row.
        waitFor(() -> texts(pending).contains("GR202612072005"));
        assertTrue(texts(pending).contains("GR202612092004"));
        pending.findViewById(R.id.img_wenhao).performClick();
        // The statement dialog is found among all shown dialogs by its message text, rather than
        // being taken as the latest dialog.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> {
            TextView statement = dialog.findViewById(R.id.txt_msg);
            return statement != null && statement.getText().toString().startsWith("待结算金额为已完工");
        }));
        ListView list = pending.findViewById(R.id.xlv_reward);
        // row 2 (after the list header and today's order) is yesterday's order
        list.performItemClick(list.getChildAt(2), 2, 2);
        TodayActivity day = startedBy(pending);
        TextView orders = day.findViewById(R.id.tv_today_order);
        // The day screen loads its own reply, reading 1单 for the single order of that day, with
        // 127.50 in cash.
        waitFor(() -> orders.getText().toString().equals("1单"));
        assertEquals("127.50", ((TextView) day.findViewById(R.id.tv_today_cash)).getText().toString());
        assertTrue(texts(day).contains("GR202612072005"));
    }

    @Test
    public void businessDayRowOpensThatDaysBusinessOrders() throws Exception {
        DjsjeActivity pending = open(open(workerCentre(), R.id.mLL_shouru), R.id.tv_account_djs);
        // This tab switches to the business list, whose rows load separately.
        pending.findViewById(R.id.tv_penalties).performClick();
        waitFor(() -> texts(pending).contains("EB202503130004"));
        ListView list = pending.findViewById(R.id.xlv_cheng);
        // row 2 (after the list header and today's order) is the order of two days ago
        list.performItemClick(list.getChildAt(2), 2, 2);
        TodayActivity day = startedBy(pending);
        // The opened day shows the business order of that day, and only that one.
        waitFor(() -> texts(day).contains("EB202503130004"));
        assertEquals("1单", ((TextView) day.findViewById(R.id.tv_today_order)).getText().toString());
    }
}
