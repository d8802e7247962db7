package com.jalvavan.master.activitys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvavan.master.JobTest;
import com.jalvavan.master.R;
import com.jalvavan.master.ui.hall.IndentHallActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Job 10: the push preferences (pushes on/off, auto-accept, distance) are saved and read back. */
public class OrderPushSetActivityTest extends JobTest {

    @Test
    public void pushPreferencesAreSavedAndReadBack() throws Exception {
        IndentHallActivity hall = hall();
        hall.findViewById(R.id.btn_set).performClick();
        OrderPushSetActivity settings = startedBy(hall);
        assertEquals("5KM", ((TextView) settings.findViewById(R.id.tv_distance)).getText().toString());
        switchOf(settings, R.id.tl_order_push_auto).performClick();

        settings.findViewById(R.id.ll_push_distance).performClick();
        Dialog distances = ShadowDialog.getLatestDialog();
        View picker = distances.findViewById(R.id.pv_dos_list);
        waitFor(() -> picker.getHeight() > 0);
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 100, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 100 - picker.getHeight() / 3f, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 100 - picker.getHeight() / 3f, 0));
        distances.findViewById(R.id.tv_dis_confirm).performClick();
        settings.findViewById(R.id.title_tv_right).performClick();
        waitFor(settings::isFinishing);

        OrderPushSetActivity again = Robolectric.buildActivity(OrderPushSetActivity.class).setup().get();
        assertEquals("10KM", ((TextView) again.findViewById(R.id.tv_distance)).getText().toString());
        assertEquals(R.drawable.ic_switch_close, shadowOf(switchOf(again, R.id.tl_order_push_auto).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_switch_open, shadowOf(switchOf(again, R.id.tl_order_push_close).getDrawable()).getCreatedFromResId());
    }

    /** The switch image at the right of a setting's row. */
    private static ImageView switchOf(OrderPushSetActivity screen, int row) {
        return (ImageView) ((ViewGroup) screen.findViewById(row)).getChildAt(2);
    }
}
