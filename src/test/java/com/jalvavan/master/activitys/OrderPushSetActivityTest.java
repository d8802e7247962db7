/*
 * Tests the push settings screen and its effect on the hall. With the hall on duty, its poll sends
 * the device location, and under the default 5KM order 2102, about 8 km away, is not listed. In
 * the settings, auto-accept is toggled and the distance is raised to 8KM and then, by a drag, to
 * 10KM. After saving, a new settings screen reads back 10KM and both switch images. The hall's
 * next poll then lists 2102.
 */
package com.jalvavan.master.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The push preferences (pushes on/off, auto-accept, distance) are saved, read back, and the hall's poll keeps to the distance. */
public class OrderPushSetActivityTest extends JobTest {

    @Test
    public void pushPreferencesAreSavedAndReadBack() throws Exception {
        // Location is granted before the hall opens so its poll can send a position.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        IndentHallActivity hall = hall();
        // on duty, the hall's poll sends where the device is: unsaved, the 5KM shown leaves the order about 8 km away out
        hall.findViewById(R.id.btn_indent_hall_grab_single).performClick();
        waitFor(() -> texts(hall).contains("GR202612142101"));
        // Orders 2101 and 2103 fall inside 5 km; 2102 does not.
        assertTrue(texts(hall).contains("GR202612142103"));
        assertFalse(texts(hall).contains("GR202612142102"));

        hall.findViewById(R.id.btn_set).performClick();
        OrderPushSetActivity settings = startedBy(hall);
        TextView distance = settings.findViewById(R.id.tv_distance);
        assertEquals("5KM", distance.getText().toString());
        switchOf(settings, R.id.tl_order_push_auto).performClick();

        settings.findViewById(R.id.ll_push_distance).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dis_confirm).performClick(); // untouched: the 8KM it shows
        assertEquals("8KM", distance.getText().toString());
        ShadowLooper.idleMainLooper(); // ButterKnife takes one click a frame
        settings.findViewById(R.id.ll_push_distance).performClick();
        Dialog distances = ShadowDialog.getLatestDialog();
        View picker = distances.findViewById(R.id.pv_dos_list);
        waitFor(() -> picker.getHeight() > 0);
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 100, 0));
        // Drags up a third of the picker's height: with a height of 300, y goes from 100 to 0.
        // This moves the choice on to the 10KM checked below.
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 100 - picker.getHeight() / 3f, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 100 - picker.getHeight() / 3f, 0));
        distances.findViewById(R.id.tv_dis_confirm).performClick();
        // The title's right button saves the settings and closes the screen.
        settings.findViewById(R.id.title_tv_right).performClick();
        waitFor(settings::isFinishing);

        // A new screen shows only what was saved.
        OrderPushSetActivity again = Robolectric.buildActivity(OrderPushSetActivity.class).setup().get();
        assertEquals("10KM", ((TextView) again.findViewById(R.id.tv_distance)).getText().toString());
        // Each switch is compared by the drawable resource it was created from.
        assertEquals(R.drawable.ic_switch_close, shadowOf(switchOf(again, R.id.tl_order_push_auto).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_switch_open, shadowOf(switchOf(again, R.id.tl_order_push_close).getDrawable()).getCreatedFromResId());

        // the next poll keeps to the 10 km saved
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        waitFor(() -> texts(hall).contains("GR202612142102"));
    }

    /** The switch image at the right of a setting's row. */
    private static ImageView switchOf(OrderPushSetActivity screen, int row) {
        // The switch is the row's third child, at index 2.
        return (ImageView) ((ViewGroup) screen.findViewById(row)).getChildAt(2);
    }
}
