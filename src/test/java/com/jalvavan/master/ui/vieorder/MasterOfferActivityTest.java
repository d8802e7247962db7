/*
 * Two tests on the hall's quote side. The first quotes an open order from the quote list and finds
 * the quote in the records. It then gives up order 5006, which was sent for a quote, and checks
 * that the hall returns on its third page with that order listed. The second test opens the quote
 * settings, the records and the explanation page from the quote list's floating buttons. Each
 * screen is taken from the one that started it, so the order of clicks matters.
 */
package com.jalvavan.master.ui.vieorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.jalvavan.master.R;
import com.jalvavan.master.activitys.BusinessTest;
import com.jalvavan.master.ui.WebActivity;
import com.jalvavan.master.ui.common.XListView;
import com.jalvavan.master.ui.hall.IndentHallActivity;
import com.jalvavan.master.utils.SharedPreUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Quoting from the hall's quote list, giving up an order sent for a quote; the quote settings, records and explanation. */
public class MasterOfferActivityTest extends BusinessTest {

    /** An open order is quoted and the quote shows in the records; an order sent for a quote is given up and joins the quote list. */
    @Test
    public void quotesAnOrderAndGivesUpOneSentForAQuote() throws Exception {
        standin("publish?id=5101");
        // baojia_status is stored as 0 before the hall is built. This is the same value the second
        // test finds after turning quote pushes on.
        SharedPreUtils.saveString(RuntimeEnvironment.getApplication(), "baojia_status", "0");
        ActivityController<IndentHallActivity> screen = Robolectric.buildActivity(IndentHallActivity.class,
                login("13800000001", "123456")).setup();
        IndentHallActivity hall = screen.get();
        hall.findViewById(R.id.btn_indent_hall_tab_grab_jingdan).performClick();
        XListView quotes = hall.findViewById(R.id.lv_competitive);
        // Position 1 is clicked only once both rows are there, and the order opened is 5101.
        waitFor(() -> rows(quotes) == 2);
        quotes.performItemClick(null, 1, 0);
        MasterOfferActivity offer = startedBy(hall);
        waitFor(() -> texts(offer).contains("订单编号: SJ202612135101"));
        offer.findViewById(R.id.btn_master_offer_submit).performClick();
        OfferEditActivity edit = startedBy(offer);
        // A reference price of 240.0 with a 20% cap allows up to 288, so the quote of 260 below
        // stays inside it.
        assertTrue(texts(edit).contains("参考价：240.0元，报价请勿超出参考价的20%"));
        ((EditText) edit.findViewById(R.id.ed_offer_money)).setText("260");
        ((EditText) edit.findViewById(R.id.ed_offer_des)).setText("周末可上门");
        edit.findViewById(R.id.btn_offer_submit).performClick();
        waitFor(edit::isFinishing);
        assertEquals("报价成功", ShadowToast.getTextOfLatestToast());
        OfferRecordActivity records = startedBy(edit);
        waitFor(() -> texts(records).contains("周末可上门"));
        assertTrue(texts(records).contains("报价金额 : 260.00"));

        tapOrder(businessOrders(hall, 7), "5006");
        MasterOfferActivity sent = startedBy(hall);
        waitFor(() -> texts(sent).contains("订单编号: SJ202612135006"));
        assertTrue(texts(sent).contains("派单报价"));
        sent.findViewById(R.id.btn_finish).performClick();
        waitFor(sent::isFinishing);
        // The hall is paused before the result arrives and resumed after it, as when a screen
        // returns on a device, so onActivityResult runs between onPause and onResume.
        screen.pause();
        shadowOf(hall).receiveResult(shadowOf(hall).getNextStartedActivityForResult().intent,
                shadowOf(sent).getResultCode(), shadowOf(sent).getResultIntent());
        screen.resume();
        // Index 2 is the pager's third page, and the given-up order must appear there with its
        // install type.
        assertEquals(2, ((ViewPager) hall.findViewById(R.id.vp_indent_hall)).getCurrentItem());
        waitFor(() -> texts(hall).contains("安装类型 : 实木衣柜"));
        businessOrders(hall(), 6);
    }

    /** From the quote list's menu: the push switch, the master's quotes, the explanation page. */
    @Test
    public void quoteSettingsRecordsAndExplanation() throws Exception {
        IndentHallActivity hall = hall();
        hall.findViewById(R.id.btn_indent_hall_tab_grab_jingdan).performClick();
        hall.findViewById(R.id.fab_price_set).performClick();
        OfferSetActivity settings = startedBy(hall);
        ((ViewGroup) settings.findViewById(R.id.tl_offer_push)).getChildAt(2).performClick();
        assertEquals("已开启竞单推送", ShadowToast.getTextOfLatestToast());
        assertEquals("0", SharedPreUtils.getString(hall, "baojia_status", "1"));

        hall.findViewById(R.id.fab_price_record).performClick();
        OfferRecordActivity records = startedBy(hall);
        waitFor(() -> texts(records).contains("含安装辅材"));
        assertTrue(texts(records).contains("订单号 : SJ202612105102"));

        hall.findViewById(R.id.fab_price_des).performClick();
        WebActivity page = startedBy(hall);
        assertEquals("http://www.orderhall.example/app.php/master/baojia_remark",
                shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
