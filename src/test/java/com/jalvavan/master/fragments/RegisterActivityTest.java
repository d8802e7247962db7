/*
 * Walks the master's audit form end to end, with native graphics for the picked photos. form()
 * goes from the hall to the worker centre, waits for its data, accepts the 去认证 dialog and returns
 * the RegisterActivity it started. The test fills in skills, both ID card photos, years and intro,
 * then leaves the form and reopens it to find the draft. It then picks a skill and the area and
 * submits. Afterwards RegisterCheckActivity is expected from the form and from a fresh hall's grab
 * button. text() reads any TextView, EditText included, by id.
 */
package com.jalvavan.master.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.jalvavan.master.R;
import com.jalvavan.master.activitys.CentreTest;
import com.jalvavan.master.activitys.RegisterCheckActivity;
import com.jalvavan.master.activitys.WorkerCentreActivity;
import com.jalvavan.master.ui.hall.IndentHallActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The audit form, opened from the worker centre's "去认证": skills, the ID card's photos read
 * by the recognition service, area, years and intro; a draft kept when the form is left comes back;
 * the submitted audit is pending, and the hall follows the stored state.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RegisterActivityTest extends CentreTest {

    /**
     * Each call walks the whole path again, so the second call reopens the form from the same hall
     * after the first form was finished.
     */
    private static RegisterActivity form(IndentHallActivity hall) throws Exception {
        hall.findViewById(R.id.btn_indent_hall_worker_centre).performClick();
        WorkerCentreActivity centre = startedBy(hall);
        TextView name = centre.findViewById(R.id.tv_worker_name);
        waitFor(() -> name.getText().length() > 0); // its master data, and with it its own audit dialog, came
        click(dialogWith("去认证"), "去认证");
        return startedBy(centre);
    }

    private static String text(RegisterActivity form, int id) {
        return ((TextView) form.findViewById(id)).getText().toString();
    }

    @Test
    public void submitsTheAuditForm() throws Exception {
        // Granted before the hall and form are created, so both run with location already allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // The query names phone 13800000001 with is_register_audit and registration_review both 0.
        // form() relies on the centre then offering 去认证.
        standin("review?phone=13800000001&is_register_audit=0&registration_review=0");
        IndentHallActivity hall = hall();
        RegisterActivity form = form(hall);
        click(form, "安装");
        click(form, "安装空调");
        ((ViewPager) form.findViewById(R.id.mViewPager)).setCurrentItem(1);
        form.findViewById(R.id.iv_register_upload_id_card_1).performClick();
        pick(photo());
        // The front photo's recognition fills the name and the back photo's fills the expiry date.
        // Each wait confirms its own upload before the next pick starts.
        waitFor(() -> text(form, R.id.et_register_user_name).equals("张师傅"));
        form.findViewById(R.id.iv_register_upload_id_card_2).performClick();
        pick(photo());
        waitFor(() -> text(form, R.id.tv_effective_date).equals("2035-01-01"));
        form.findViewById(R.id.tv_register_time).performClick();
        // Item 2 is the third choice of the years dialog, which the draft later shows as 3年.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        ((EditText) form.findViewById(R.id.et_description)).setText("十年家电安装经验");
        ((ViewPager) form.findViewById(R.id.mViewPager)).setCurrentItem(0);
        // The form is finished without submitting, which is how the draft is kept. The ID number
        // and birth date that recognition filled must survive it, as the asserts below show.
        form.finish();

        RegisterActivity draft = form(hall);
        assertEquals("110101198001011234", text(draft, R.id.et_register_identity_card));
        assertEquals("1980-01-01", text(draft, R.id.tv_birth_date));
        assertEquals("3年", text(draft, R.id.tv_register_time));
        assertEquals("十年家电安装经验", text(draft, R.id.et_description));
        click(draft, "安装");
        click(draft, "安装热水器");
        settled(); // the cities have come
        draft.findViewById(R.id.tv_register_location).performClick();
        // Two dialogs follow: the city list, then one whose btn_ok commits 深圳市 as the area.
        click(dialogWith("深圳市"), "深圳市");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        draft.findViewById(R.id.btn_register_submit).performClick();
        // Submitting finishes the form after the server answers. Only then is
        // RegisterCheckActivity looked for.
        waitFor(draft::isFinishing);
        assertEquals(RegisterCheckActivity.class.getName(),
                shadowOf(draft).getNextStartedActivity().getComponent().getClassName());

        // A new hall reads the stored, now pending, audit state, so its grab button leads to
        // RegisterCheckActivity.
        IndentHallActivity again = hall();
        again.findViewById(R.id.btn_indent_hall_grab_single).performClick();
        assertEquals(RegisterCheckActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
