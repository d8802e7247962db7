package com.jalvavan.master.activitys;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;


/**
 * Base of the quote and business-order job tests: the hall's business-order page and its rows.
 */
public abstract class BusinessTest extends JobTest {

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
        ActivityController<EBOrderDetailActivity> screen = orderDetailsOpening(id);
        TextView number = screen.get().findViewById(R.id.tv_order_num);
        waitFor(() -> number.getText().toString().startsWith("SJ"));
        return screen;
    }

    /** Opens a business order's details from the hall's row, before its detail has come. */
    protected static ActivityController<EBOrderDetailActivity> orderDetailsOpening(String id) throws Exception {
        IndentHallActivity hall = hall();
        tapOrder(businessOrders(hall, 7), id);
        return open(hall);
    }

    protected static int rows(View list) {
        return ((HeaderViewListAdapter) ((XListView) list).getAdapter()).getWrappedAdapter().getCount();
    }

    /** A test control of the stand-in, e.g. "publish?id=5101": its reply. */
    protected static JSONObject control(String pathAndQuery) throws Exception {
        return new JSONObject(standin("" + pathAndQuery));
    }
}
