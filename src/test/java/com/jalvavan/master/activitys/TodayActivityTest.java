/*
 * Follows today's detail screen from the centre's 今日明细. It checks today's own orders and total and
 * opens an order from the first row, then bt_change switches to the business orders. A day two
 * places along the day list loads that day's business orders; switching back shows no own orders,
 * and a reload from the empty view still shows none. Last, the hall's totals add both of today's
 * tabs together.
 */
package com.jalvavan.master.activitys;

import com.jalvavan.master.JobTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.jalvavan.master.R;
import com.jalvavan.master.ui.hall.IndentHallActivity;

import it.sephiroth.android.library.widget.HListView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** Today's orders and income, from the worker centre's 今日明细, a row opening its order; the day list picks other days. */
public class TodayActivityTest extends JobTest {

    @Test
    public void showsTodaysOwnThenBusinessOrders() throws Exception {
        WorkerCentreActivity centre = workerCentre();
        centre.findViewById(R.id.ly_worker_my_today_detail).performClick();
        // The controller is kept so the screen can be paused and resumed after the order screen
        // closes.
        ActivityController<TodayActivity> screen = open(centre);
        TodayActivity today = screen.get();
        TextView orders = today.findViewById(R.id.tv_today_order);
        // The order count fills in later, so the cash and rows are read only once it shows 2单.
        waitFor(() -> orders.getText().toString().equals("2单"));
        assertEquals("391.00", ((TextView) today.findViewById(R.id.tv_today_cash)).getText().toString());
        assertTrue(texts(today).containsAll(List.of("GR202612092004", "GR202611302011", "272.00")));
        ListView list = today.findViewById(R.id.lv_today_detail);
        // The first laid-out child is passed with position 0, the first of today's own orders.
        list.performItemClick(list.getChildAt(0), 0, 0);
        IndentStatusActivity order = startedBy(today);
        waitFor(() -> texts(order).contains("GR202612092004"));
        order.finish();
        // After the order screen finishes, pause and resume bring today's screen back before the
        // next taps.
        screen.pause().resume();

        today.findViewById(R.id.bt_change).performClick();
        waitFor(() -> texts(today).contains("EB202503150011"));
        assertEquals("1单", orders.getText().toString());
        assertEquals("130.00", ((TextView) today.findViewById(R.id.tv_today_cash)).getText().toString());

        HListView days = today.findViewById(R.id.hlv_date);
        days.performItemClick(null, 2, 2); // the day before yesterday
        waitFor(() -> texts(today).contains("EB202503130004"));
        // Both the row and the cash change once the day is picked.
        assertEquals("170.00", ((TextView) today.findViewById(R.id.tv_today_cash)).getText().toString());

        today.findViewById(R.id.bt_change).performClick(); // that day's own orders: none
        // The switch now shows that day's own orders, which number none.
        waitFor(() -> orders.getText().toString().equals("0单"));
        today.findViewById(R.id.msv_empty).performClick(); // 暂无数据 reloads the own orders
        settled();
        assertEquals("0单", orders.getText().toString());
        // The business row of the picked day must not return after the reload.
        assertFalse(texts(today).contains("EB202503130004"));

        // the hall's 今日订单 and 今日收入: today's two tabs added (2 + 1 orders, 391.00 + 130.00)
        IndentHallActivity hall = hall();
        TextView hallOrders = hall.findViewById(R.id.tv_jinridingdan);
        waitFor(() -> hallOrders.getText().toString().equals("3"));
        assertEquals("521.00", ((TextView) hall.findViewById(R.id.tv_jinrishouru)).getText().toString());
    }
}
