/*
 * Checks choosing a PICC product from the worker centre. The test waits for four products and
 * checks that Next with no choice only gives a toast. It then picks the third row and checks the
 * premium text, and the title and URL of the intent that opens the pay page.
 */
package com.jalvavan.master.activitys;

import com.jalvavan.master.JobTest;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvavan.master.R;
import com.jalvavan.master.ui.WebActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Buy PICC accident insurance, from the worker centre's 意外险. */
public class PICCActivityTest extends JobTest {

    @Test
    public void choosesAProductAndOpensItsPayPage() throws Exception {
        WorkerCentreActivity centre = workerCentre();
        centre.findViewById(R.id.lay_ytb).performClick();
        PICCActivity picc = startedBy(centre);
        ListView list = picc.findViewById(R.id.lv_picc_list);
        // The product list fills in later, so all four rows must be there before any tap.
        waitFor(() -> list.getAdapter().getCount() == 4);

        picc.findViewById(R.id.tv_picc_next).performClick();
        assertEquals("请选择保险", ShadowToast.getTextOfLatestToast());

        // Position 2 is the third product; the premium and title checked below belong to it.
        list.performItemClick(null, 2, 0);
        assertEquals("保费：¥260.00/年", ((TextView) picc.findViewById(R.id.tv_picc_money)).getText().toString());
        picc.findViewById(R.id.tv_picc_next).performClick();
        // getNextStartedActivity returns the intent the Next tap started, which is checked as a
        // WebActivity start.
        Intent pay = shadowOf(picc).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("师傅意外险（尊享版）", pay.getStringExtra("key_title"));
        assertEquals("http://master-service.example/appapi.php/PiccProduct/pay?id=12", pay.getStringExtra("key_url"));
    }
}
