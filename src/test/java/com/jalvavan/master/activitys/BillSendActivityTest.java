/*
 * Fills in the bill of finished order 2004 from the hall, sends it, and reads it back. The fees, a
 * part name, a repair period and two photos are entered, and the customer is sent a check code. A
 * wrong code is refused, and the customer's own code lets the bill go. The hall then lists the
 * order with status 2, and its sent bill shows the total, the part, the warranty date and both
 * photos.
 */
package com.jalvavan.master.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.jalvavan.master.R;
import com.jalvavan.master.utils.imageselector.MultiImgShowActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;

/** A done order from the hall's list: its bill with the fees, a warranty date, photos and the customer's code. */
public class BillSendActivityTest extends OrderTest {

    @Test
    public void billWithPhotosAndCodeIsSentAndShown() throws Exception {
        openHall();
        BillSendActivity bill = openOrder(R.id.grd_layout, R.id.lv, 2004);
        assertTrue(texts(bill).contains("GR202612092004"));
        fee(bill, R.id.et_bill_write_visit_fee, "30");
        fee(bill, R.id.et_bill_write_service_cost, "200");
        fee(bill, R.id.et_bill_write_part_cost, "50");
        fee(bill, R.id.et_bill_write_part_name, "油网");
        bill.findViewById(R.id.tv_bill_write_repair_time).performClick();
        // The warranty checked at the end is 30 days from today.
        pickTime(30, 0, 0).findViewById(R.id.tv_ok).performClick();
        File photo = photo();
        // The same photo file goes to both the receipt and the finished-work picture, so the sent
        // bill holds two photos.
        upload(bill.findViewById(R.id.iv_receipt), photo);
        upload(bill.findViewById(R.id.iv_success), photo);
        bill.findViewById(R.id.tv_hqhxm).performClick();
        waitFor(() -> "核销码已发送至客户手机".equals(ShadowToast.getTextOfLatestToast()));

        // A code that is not the customer's leaves the bill unsent, with an error toast.
        fee(bill, R.id.ed_hxm, "000000");
        bill.findViewById(R.id.btn_bill_write_save).performClick();
        waitFor(() -> "核销码错误".equals(ShadowToast.getTextOfLatestToast()));
        // customerCode reads the code sent to the customer's phone number, so this second save
        // goes through.
        fee(bill, R.id.ed_hxm, customerCode("13910002004"));
        bill.findViewById(R.id.btn_bill_write_save).performClick();
        waitFor(() -> bill.isFinishing() && "账单发送成功，请等待审核".equals(ShadowToast.getTextOfLatestToast()));

        // The order stays listed, and only its status changes once the bill awaits review.
        backInHall(R.id.lv, 2004, () -> "2".equals(listed(hallScreen.get().findViewById(R.id.lv), 2004).getStatus()));
        IndentStatusActivity order = openOrder(R.id.grd_layout, R.id.lv, 2004);
        View billButton = order.findViewById(R.id.btn_indent_status_bill);
        waitFor(() -> billButton.getVisibility() == View.VISIBLE);
        billButton.performClick();
        BillDetailsActivity sent = startedBy(order);
        String warranty = LocalDate.now().plusDays(30).format(DateTimeFormatter.ofPattern("yyyy年MM月dd日"));
        // The total is the sum of the three fees, 30 + 200 + 50 = 280.0, and the date uses the
        // same format the bill shows.
        waitFor(() -> texts(sent).containsAll(List.of("280.0", "油网", warranty)));
        sent.findViewById(R.id.iv_success).performClick();
        // Tapping a photo starts the viewer with the photo URLs as an extra; the intent is read
        // here rather than launched.
        Intent shown = shadowOf(sent).getNextStartedActivity();
        assertEquals(MultiImgShowActivity.class.getName(), shown.getComponent().getClassName());
        List<String> photos = shown.getStringArrayListExtra("photos");
        // Both uploaded photos come back as server show URLs, not local file paths.
        assertTrue(photos.size() == 2 && photos.stream().allMatch(url -> url.startsWith("http://www.appbackend.example/Uploads/show?id=")));
    }

    /**
     * Sets one field's text; it is used for the part-name field as well as the fees.
     */
    private static void fee(BillSendActivity bill, int field, String text) {
        ((EditText) bill.findViewById(field)).setText(text);
    }
}
