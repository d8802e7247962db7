/*
 * Follows a skill licence from the profile to review. The test opens the profile editor, waits for
 * the skill text, then opens the skill-auth dialog and confirms into the certificate list. There
 * it opens the 电工证 row, checks the template link, uploads both photos and submits. After the list
 * reloads, that row shows its marker and its screen hides the submit button, and the 制冷证 marker
 * opens the signed promise. row only searches the children the ListView has laid out, so openRow
 * waits until the named row is among them.
 */
package com.jalvavan.master.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvavan.master.R;
import com.jalvavan.master.views.SkillAuthDialog;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Skill tags; the skill-auth dialog leads to the certificate list; a licence's two
 * photos are uploaded and submitted for review, its template opens for download, and a signed
 * promise shows.
 */
public class SkillLicenceActivityTest extends CentreTest {

    /** The shown row of the certificate list with this name, or null. */
    private static View row(SkillListActivity list, String name) {
        ListView rows = list.findViewById(R.id.lv_skill_list);
        for (int i = 0; i < rows.getChildCount(); i++) {
            // A row matches when withText finds the name inside it; the first matching child wins.
            if (withText(rows.getChildAt(i), name) != null) {
                return rows.getChildAt(i);
            }
        }
        return null;
    }

    private static void openRow(SkillListActivity list, String name) throws Exception {
        ListView rows = list.findViewById(R.id.lv_skill_list);
        waitFor(() -> row(list, name) != null);
        View row = row(list, name);
        // indexOfChild gives the row's place among the laid-out children, which equals its adapter
        // position only while the list starts at its first row.
        rows.performItemClick(row, rows.indexOfChild(row), 0);
    }

    /**
     * Clicks a ButterKnife-bound view. ButterKnife drops clicks until a post of its own has run,
     * and a post an earlier test left is gone with that test's looper: its switch is set back first.
     */
    private static void tap(View view) throws Exception {
        // The field is static, so setBoolean takes null as its target; it is reset before every
        // click, not once.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        view.performClick();
    }

    private static void upload(SkillLicenceActivity licence, int imageId) throws Exception {
        ImageView image = licence.findViewById(imageId);
        tap(image);
        pick(photo());
        // The image's scale type turning CENTER_CROP is the sign the picked photo has been placed.
        waitFor(() -> image.getScaleType() == ImageView.ScaleType.CENTER_CROP);
    }

    @Test
    public void uploadsALicenceForReview() throws Exception {
        standin("certificate?id=701&status=0"); // the platform asks for the electrician's licence again
        WorkerCentreActivity centre = centre();
        centre.findViewById(R.id.ly_worker_profile).performClick();
        DataAlterActivity alter = startedBy(centre);
        TextView skills = alter.findViewById(R.id.tv_data_alter_skills1);
        waitFor(() -> skills.getText().toString().equals("安装"));
        settled();
        alter.findViewById(R.id.ll_data_alter_skills2).performClick();
        SkillAuthDialog auth = (SkillAuthDialog) ShadowDialog.getLatestDialog();
        waitFor(() -> withText(auth.getWindow().getDecorView(), "电工证") != null);
        auth.findViewById(R.id.tv_sill_auth_comfirm).performClick();
        // open returns the list's controller, which is kept so the list can be paused and resumed
        // after the submit.
        ActivityController<SkillListActivity> list = open(alter);

        openRow(list.get(), "电工证");
        SkillLicenceActivity licence = startedBy(list.get());
        tap(licence.findViewById(R.id.tv_down));
        assertEquals("http://www.appbackend.example/Uploads/lszm.doc",
                shadowOf(licence).getNextStartedActivity().getDataString());
        // Both photos must be uploaded before the submit tap.
        upload(licence, R.id.iv_skill_licence);
        upload(licence, R.id.iv_skill_licence1);
        tap(licence.findViewById(R.id.tv_confirm));
        // The screen finishes on a successful submit, and the toast is read only after that.
        waitFor(licence::isFinishing);
        assertEquals("提交成功，请等待审核", ShadowToast.getTextOfLatestToast());

        // Pause and resume make the list reload, so the row's review state can change.
        list.pause().resume();
        waitFor(() -> row(list.get(), "电工证") != null
                && row(list.get(), "电工证").findViewById(R.id.tv_skill_mi_icon).getVisibility() == View.VISIBLE);
        openRow(list.get(), "电工证");
        SkillLicenceActivity again = startedBy(list.get());
        // The licence is under review now, so its screen hides the submit button.
        assertEquals(View.GONE, again.findViewById(R.id.tv_confirm).getVisibility());

        // No wait here: the earlier wait already showed the reloaded list, and the 制冷证 row's
        // marker is tapped directly.
        row(list.get(), "制冷证").findViewById(R.id.tv_skill_mi_icon).performClick();
        CommitmentActivity promise = startedBy(list.get());
        // The notice holds a line break between its two parts.
        assertTrue(texts(promise).contains("您已签署该技能证书的承诺书\n证书编号：703"));
    }
}
