/*
 * Walks the promotion screens reached from the centre's 推广赚钱. promote opens the screen and waits
 * until the invited-users row shows 3人, so each test starts from loaded counts. right reads the
 * value child of a row layout, and rows counts a RecyclerView adapter's items. The first test
 * follows the seller row to its records and the user row to its rewards, a share and the
 * registrations. The second follows the master row to the QR link, the successful invitations and
 * the order list with one page per level.
 */
package com.jalvavan.master.activitys;

import com.jalvavan.master.JobTest;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jalvavan.master.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Promotion, from the worker centre's 推广赚钱: who was invited, the rewards, the shares. */
public class PromoteActivityTest extends JobTest {

    private static PromoteActivity promote() throws Exception {
        WorkerCentreActivity centre = workerCentre();
        centre.findViewById(R.id.ly_worker_customer).performClick();
        PromoteActivity promote = startedBy(centre);
        // The user row reading 3人 marks the counts as loaded; the other rows are then read without
        // a wait.
        waitFor(() -> right(promote, R.id.tl_promote_user).equals("3人"));
        return promote;
    }

    private static String right(PromoteActivity promote, int row) {
        // Child 1 of a row holds the value text; child 0 is the part the tests tap to open the
        // row's page.
        return ((TextView) ((ViewGroup) promote.findViewById(row)).getChildAt(1)).getText().toString();
    }

    private static int rows(Activity activity, int list) {
        // Counts adapter items rather than laid-out children, so rows outside the visible area
        // count too.
        return ((RecyclerView) activity.findViewById(list)).getAdapter().getItemCount();
    }

    @Test
    public void invitedUsersTheirRewardsAndTheShare() throws Exception {
        PromoteActivity promote = promote();
        assertEquals("2人", right(promote, R.id.tl_promote_sh));
        assertEquals("1人", right(promote, R.id.tl_promote_seller));
        ((ViewGroup) promote.findViewById(R.id.tl_promote_seller_tt)).getChildAt(0).performClick();
        TuiGuangJiLuActivity records = startedBy(promote);
        // The records screen loads its rows later; six is the number expected once loading is
        // done.
        waitFor(() -> rows(records, R.id.recycler_view) == 6);

        ((ViewGroup) promote.findViewById(R.id.tl_promote_user)).getChildAt(0).performClick();
        PromoteUserActivity user = startedBy(promote);
        TextView rewards = user.findViewById(R.id.tv_promote_user_jl);
        // The rewards text fills in later; the share amount is read once it has arrived.
        waitFor(() -> rewards.getText().toString().equals("15.00元"));
        assertEquals("7.20元", ((TextView) user.findViewById(R.id.tv_promote_user_fc)).getText().toString());
        PackageInfo weixin = new PackageInfo();
        weixin.packageName = "com.tencent.mm";
        // The package is installed through the shadow package manager before the share button is
        // tapped.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weixin);
        user.findViewById(R.id.ll_shar_haoyou).performClick();
        // The share gives no intent to check here; the success toast is what the test waits for.
        waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));

        user.findViewById(R.id.ll_promote_user_register).performClick();
        PromoteRegisterActivity register = startedBy(user);
        waitFor(() -> rows(register, R.id.rv_register_list) == 3);
        // The register page shows the same total as the user page's rewards, but without the unit.
        assertEquals("15.00", ((TextView) register.findViewById(R.id.tv_promote_money)).getText().toString());
    }

    @Test
    public void invitedMastersAndTheirOrdersByLevel() throws Exception {
        PromoteActivity promote = promote();
        ((ViewGroup) promote.findViewById(R.id.tl_promote_sh)).getChildAt(0).performClick();
        PromoteMasterActivity master = startedBy(promote);
        TextView invited = master.findViewById(R.id.tv_user_succ);
        // The invited count fills in later, so the QR, success and order rows are tapped only
        // after it.
        waitFor(() -> invited.getText().toString().equals("2人"));

        master.findViewById(R.id.ll_promote_user_qr_code).performClick();
        PersonalPromotionActivity qrCode = startedBy(master);
        TextView link = qrCode.findViewById(R.id.tv_promotion_url);
        waitFor(() -> link.getText().toString().equals("http://www.promo-host.example/app.php/Master/register?extension_id=1001"));

        master.findViewById(R.id.ll_promote_user_success).performClick();
        PromoteSuccessActivity success = startedBy(master);
        waitFor(() -> rows(success, R.id.rv_user_list) == 2);

        master.findViewById(R.id.ll_promote_user_order).performClick();
        PromoteOrderActivity orders = startedBy(master);
        assertEquals("9.00", ((TextView) orders.findViewById(R.id.tv_promote_order_money)).getText().toString());
        // The first page of the pager shows one order row once loaded.
        waitFor(() -> rows(orders, R.id.rv_one) == 1);
        ((ViewPager) orders.findViewById(R.id.view_page_order)).setCurrentItem(1);
        // rv_two does not exist until the pager builds the second page, so the wait checks that
        // the view exists before counting its rows.
        waitFor(() -> orders.findViewById(R.id.rv_two) != null && rows(orders, R.id.rv_two) == 1);
        // Searching inside rv_two finds the order number of its first, and only, row.
        assertEquals("TD2025120900008", ((TextView) orders.findViewById(R.id.rv_two).findViewById(R.id.tv_item_order_no)).getText().toString());
    }
}
