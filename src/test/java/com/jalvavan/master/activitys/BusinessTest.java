package com.jalvavan.master.activitys;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.jalvavan.master.JobTest;
import com.jalvavan.master.R;
import com.jalvavan.master.info.EBIndentInfo;
import com.jalvavan.master.ui.common.XListView;
import com.jalvavan.master.ui.hall.IndentHallActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Base of the quote and business-order job tests: the hall (it plays sounds: Robolectric's MediaPlayer
 * is told every sound is a second long) on a phone-sized screen, its business-order page and its rows.
 */
@Config(qualifiers = "w411dp-h891dp")
public abstract class BusinessTest extends JobTest {

    @Before
    public void media() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** The hall's business-order page, its rows loaded. */
    protected static XListView businessOrders(IndentHallActivity hall, int count) throws Exception {
        hall.findViewById(R.id.btn_indent_hall_eb).performClick();
        waitFor(() -> hall.findViewById(R.id.lv_bus) != null && rows(hall.findViewById(R.id.lv_bus)) == count);
        return hall.findViewById(R.id.lv_bus);
    }

    /** Taps the business-order row of an order id; the hall starts its screen. */
    protected static void tapOrder(XListView list, String id) {
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            if (id.equals(((EBIndentInfo.DataBean) rows.getItem(i)).getId())) {
                rows.getView(i, null, list).findViewById(R.id.mLL_eb).performClick();
                return;
            }
        }
        throw new AssertionError("no row of order " + id);
    }

    /** The hall, and the details of a business order opened from its row, loaded. */
    protected static ActivityController<EBOrderDetailActivity> orderDetails(String id) throws Exception {
        IndentHallActivity hall = hall();
        tapOrder(businessOrders(hall, 7), id);
        ActivityController<EBOrderDetailActivity> screen = open(hall);
        TextView number = screen.get().findViewById(R.id.tv_order_num);
        waitFor(() -> number.getText().toString().startsWith("SJ"));
        return screen;
    }

    /** Like startedBy, for a screen the test comes back to: its controller. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> ActivityController<T> open(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent)
                .setup();
    }

    protected static int rows(View list) {
        return ((HeaderViewListAdapter) ((XListView) list).getAdapter()).getWrappedAdapter().getCount();
    }

    /** A test control of the stand-in, e.g. "publish?id=5101": its reply. */
    protected static JSONObject control(String pathAndQuery) throws Exception {
        try (InputStream in = new URL("http://localhost/standin/" + pathAndQuery).openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
