/*
 * Opens LaiwangActivity with no extras after logging in. It starts on this month, which lists an
 * order income but no -2000.00. Picking January 2025 in the date popup lists both +260.00 and
 * -2000.00. The type popup's third row then leaves only the 支出 rows.
 */
package com.jalvavan.master.activitys;

import com.jalvavan.master.JobTest;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvavan.master.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

/**
 * Bills. The screen is opened as the system messages (type 6) and the account pushes open
 * it, with no extras; it starts on this month, then the month and type filters choose the rows.
 */
public class LaiwangActivityTest extends JobTest {

    /**
     * Both filters open popup windows, and each lookup takes the newest one.
     */
    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void monthAndTypeFiltersChooseTheRows() throws Exception {
        login("13800000001", "123456");
        LaiwangActivity bills = Robolectric.buildActivity(LaiwangActivity.class).setup().get();
        waitFor(() -> texts(bills).contains("订单收入 YH202503150001"));
        assertFalse(texts(bills).contains("-2000.00"));

        bills.findViewById(R.id.tv_order_date).performClick();
        ListView years = popup().getContentView().findViewById(R.id.wheel_str_year);
        ListView months = popup().getContentView().findViewById(R.id.wheel_str_month);
        // The year list ends at the current year, so 2025 sits at count-1-(year-2025): with 5
        // items in 2026 that is index 3.
        years.performItemClick(null, years.getCount() - 1 - (Calendar.getInstance().get(Calendar.YEAR) - 2025), 0);
        // Item 0 is the first month, shown on the rows as 2025-1.
        months.performItemClick(null, 0, 0);
        popup().dismiss();
        waitFor(() -> texts(bills).contains("+260.00"));
        assertTrue(texts(bills).contains("-2000.00"));

        bills.findViewById(R.id.tv_type_0).performClick();
        RecyclerView types = popup().getContentView().findViewById(R.id.tv_pop_list);
        // The type list fills asynchronously; it holds three rows once loaded.
        waitFor(() -> types.getChildCount() == 3);
        types.getChildAt(2).performClick();
        waitFor(() -> !texts(bills).contains("+260.00"));
        assertTrue(texts(bills).containsAll(java.util.List.of("-2000.00", "支出", "2025-1")));
    }
}
