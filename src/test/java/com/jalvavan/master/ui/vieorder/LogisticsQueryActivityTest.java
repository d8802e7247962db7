/*
 * Follows the logistics query of business order 5001. The query screen opens with the order's
 * tracking number, a company is picked from a list of seven, and a number entered in the capture
 * screen replaces the tracking number. The query then opens the tracking details. Results from the
 * company list and the scanner are handed to the query screen by hand with receiveResult, since
 * Robolectric does not deliver a finished activity's result to its caller by itself.
 */
package com.jalvavan.master.ui.vieorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;

import com.hjq.permissions.Permission;
import com.jalvavan.master.R;
import com.jalvavan.master.activitys.BusinessTest;
import com.jalvavan.master.activitys.EBOrderDetailActivity;
import com.jalvavan.master.info.ContactInfo;
import com.jalvavan.master.zxing.activity.CaptureActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The logistics of a business order: its number, a company chosen, a scanned number, the tracking. */
public class LogisticsQueryActivityTest extends BusinessTest {

    @Test
    public void queriesTheTrackingOfAScannedNumber() throws Exception {
        EBOrderDetailActivity detail = orderDetails("5001").get();
        detail.findViewById(R.id.tv_wuliu_query).performClick();
        LogisticsQueryActivity query = startedBy(detail);
        EditText number = query.findViewById(R.id.edt_logistics_orderno);
        assertEquals("SF1000005001", number.getText().toString());

        query.findViewById(R.id.tl_logis_company).performClick();
        LogistCompanyActivity companies = startedBy(query);
        ListView list = companies.findViewById(R.id.lv_contacts);
        // The wait lasts until the adapter holds all seven companies, so the scan below sees the
        // full list.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 7);
        for (int i = 0; i < list.getCount(); i++) {
            if ("顺丰速运".equals(((ContactInfo) list.getItemAtPosition(i)).getCom())) {
                // Clicking the row makes the list screen answer, and the next line passes its
                // result code and intent to the query screen.
                list.performItemClick(null, i, i);
            }
        }
        shadowOf(query).receiveResult(companies.getIntent(), shadowOf(companies).getResultCode(), shadowOf(companies).getResultIntent());
        assertTrue(texts(query).contains("顺丰速运"));

        // Both permissions are granted before the scan button is clicked, and the test then
        // expects the capture screen to have been started.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Permission.Group.STORAGE);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Permission.CAMERA);
        query.findViewById(R.id.iv_logistics_qr).performClick();
        CaptureActivity scanner = startedBy(query);
        ((EditText) scanner.findViewById(R.id.et_qr_code)).setText("SF1000005007");
        scanner.findViewById(R.id.btn_qr_confirm).performClick();
        shadowOf(query).receiveResult(scanner.getIntent(), shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        assertEquals("SF1000005007", number.getText().toString());

        query.findViewById(R.id.btn_logistics_query).performClick();
        LogisticsDateilsActivity tracking = startedBy(query);
        waitFor(() -> texts(tracking).contains("快件已到达北京大兴集散中心"));
        assertTrue(texts(tracking).contains("顺丰速运已收取快件"));
    }
}
