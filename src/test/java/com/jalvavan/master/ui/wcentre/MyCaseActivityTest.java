/*
 * Adds a case from the master's case list. The list opens from the worker centre, and the new-case
 * screen gets a title and two photos through the picture selector's result. After saving, the list
 * must show the case with both photo URLs. The selector itself never runs: its result is sent with
 * receiveResult under the select_result key.
 */
package com.jalvavan.master.ui.wcentre;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.permissions.Permission;
import com.jalvavan.master.R;
import com.jalvavan.master.activitys.CentreTest;
import com.jalvavan.master.activitys.WorkerCentreActivity;
import com.jalvavan.master.info.MasterCaseBean;
import com.jalvavan.master.ui.common.XListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

/** My cases are listed; a new case with two photos is added and shows in the list with both. */
public class MyCaseActivityTest extends CentreTest {

    @Test
    public void addsACase() throws Exception {
        WorkerCentreActivity centre = centre();
        centre.findViewById(R.id.ly_worker_service_phone).performClick();
        // open gives the list's controller, which back uses later to return to the list after the
        // new-case screen finishes.
        ActivityController<MyCaseActivity> cases = open(centre);
        waitFor(() -> texts(cases.get()).contains("客厅空调安装"));

        click(cases.get(), "新增");
        NewCaseActivity add = startedBy(cases.get());
        ((EditText) add.findViewById(R.id.et_case_title)).setText("卫生间热水器安装");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Permission.Group.STORAGE);
        RecyclerView photos = add.findViewById(R.id.rv_case_picture);
        waitFor(() -> photos.getChildCount() > 0);
        // Clicking the first cell of the photo grid starts the selector for a result. Its intent
        // is taken so the result below can be sent back to that request.
        photos.getChildAt(0).performClick();
        Intent selector = shadowOf(add).getNextStartedActivityForResult().intent;
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo().getAbsolutePath());
        // photo() is called twice, so two paths are picked, which matches the size of 2 checked at
        // the end.
        picked.add(photo().getAbsolutePath());
        shadowOf(add).receiveResult(selector, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        add.findViewById(R.id.btn_new_case_confirm).performClick();
        waitFor(add::isFinishing);

        back(cases, add);
        waitFor(() -> texts(cases.get()).contains("卫生间热水器安装"));
        XListView list = cases.get().findViewById(R.id.lv_mycase);
        MasterCaseBean added = null;
        for (int i = 0; i < list.getCount(); i++) {
            Object row = list.getItemAtPosition(i);
            // Rows are matched by title, and items that are not cases fail the instanceof check.
            // If no row matches, added stays null and the final assert throws.
            if (row instanceof MasterCaseBean && "卫生间热水器安装".equals(((MasterCaseBean) row).title)) {
                added = (MasterCaseBean) row;
            }
        }
        assertEquals(2, added.picurl.size());
    }
}
