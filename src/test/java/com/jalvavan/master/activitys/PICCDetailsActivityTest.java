/*
 * Reaches a policy's details in two ways. The first goes through the centre, the insurance screen
 * and its record list, and taps the second record. The second builds the details screen straight
 * from an intent that carries an id. The first path checks the policy number, the status and the
 * masked phone once text has loaded; the second checks that an unknown id shows the error view.
 */
package com.jalvavan.master.activitys;

import com.jalvavan.master.JobTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvavan.master.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The insurance records, from the 投保 screen, and a policy's details. */
public class PICCDetailsActivityTest extends JobTest {

    private PICCDetailsActivity open(String id) {
        // open skips the record list: the id travels as a string under the key picc_produc_id, and
        // setup() takes the screen to resumed.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PICCDetailsActivity.class)
                .putExtra("picc_produc_id", id);
        return Robolectric.buildActivity(PICCDetailsActivity.class, intent).setup().get();
    }

    @Test
    public void showsThePolicy() throws Exception {
        WorkerCentreActivity centre = workerCentre();
        centre.findViewById(R.id.lay_ytb).performClick();
        PICCActivity picc = startedBy(centre);
        picc.findViewById(R.id.title_tv_right).performClick();
        PICCRecordActivity records = startedBy(picc);
        ListView list = records.findViewById(R.id.lv_picc_record);
        waitFor(() -> list.getAdapter().getCount() == 4);
        // Position 1 is the second record; the policy values checked below belong to it.
        list.performItemClick(null, 1, 0);
        PICCDetailsActivity activity = startedBy(records);
        TextView policyNumber = activity.findViewById(R.id.tv_picc_details_bd);
        // The detail fields fill in only after loading, so the test waits for the policy number to
        // be non-empty before it reads any field.
        waitFor(() -> policyNumber.getText().length() > 0);
        assertEquals("保单号  ：TD8801202511300001", policyNumber.getText().toString());
        assertEquals("保单状态：有效", ((TextView) activity.findViewById(R.id.tv_picc_details_status)).getText().toString());
        assertTrue(texts(activity).contains("联系电话：138****0001"));
    }

    @Test
    public void unknownPolicyShowsTheError() throws Exception {
        PICCDetailsActivity activity = open("999");
        // Only the error view's visibility is checked; no field text is asserted for the unknown
        // id.
        waitFor(() -> activity.findViewById(R.id.msv_error).getVisibility() == View.VISIBLE);
    }
}
