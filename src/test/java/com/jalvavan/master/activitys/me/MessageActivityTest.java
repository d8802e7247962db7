/*
 * Reaches the message centre by tapping the worker centre's right title button, then checks its
 * entries. The notification icon must be the red variant, and online service only answers with a
 * toast. Notices list four items, and a tap opens WebActivity with that notice's URL. System
 * messages list eight items; each tapped row starts its own screen or none, and a popup of message
 * types then filters that list. Every screen is reached through startedBy from the one before it,
 * never launched directly.
 */
package com.jalvavan.master.activitys.me;

import com.jalvavan.master.JobTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.jalvavan.master.R;
import com.jalvavan.master.activitys.FenxiaoActivity;
import com.jalvavan.master.activitys.LaiwangActivity;
import com.jalvavan.master.activitys.PICCRecordActivity;
import com.jalvavan.master.activitys.SystemMessageActivity;
import com.jalvavan.master.activitys.WorkerCentreActivity;
import com.jalvavan.master.ui.WebActivity;
import com.jalvavan.master.ui.business.BusinessRefundActivity;
import com.jalvavan.master.ui.message.NoticeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The message centre, from the worker centre's title button: notices and system messages. */
public class MessageActivityTest extends JobTest {

    /**
     * Shared by both tests so each reaches the message centre the way a user does, through the
     * worker centre's title button.
     */
    private static MessageActivity messageCentre() throws Exception {
        WorkerCentreActivity centre = workerCentre();
        centre.findViewById(R.id.title_ib_right).performClick();
        return startedBy(centre);
    }

    @Test
    public void unreadNoticesShowAndOpenTheirPage() throws Exception {
        MessageActivity messages = messageCentre();
        ImageView notification = messages.findViewById(R.id.iv_msg_notification);
        // getCreatedFromResId reports the resource the drawable was built from. The icon must
        // therefore be set from ic_msg_notification_red itself, not tinted or built in code.
        assertEquals(R.drawable.ic_msg_notification_red, shadowOf(notification.getDrawable()).getCreatedFromResId());
        messages.findViewById(R.id.ll_msg_service).performClick();
        assertEquals("在线客服暂不可用", ShadowToast.getTextOfLatestToast());

        messages.findViewById(R.id.ll_msg_notification).performClick();
        NoticeActivity notices = startedBy(messages);
        ListView list = notices.findViewById(R.id.lv_notices);
        waitFor(() -> list.getAdapter().getCount() == 4);
        assertTrue(texts(notices).contains("平台维护通知"));
        list.performItemClick(null, 2, 0);
        Intent page = shadowOf(notices).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://www.app-server.example/app.php/master/notice?id=301", page.getStringExtra("key_url"));
    }

    @Test
    public void eachSystemMessageOpensItsScreen() throws Exception {
        MessageActivity messages = messageCentre();
        messages.findViewById(R.id.ll_msg_system).performClick();
        SystemMessageActivity system = startedBy(messages);
        ListView list = system.findViewById(R.id.lv_system_massage);
        waitFor(() -> list.getAdapter().getCount() == 8);

        // There is one entry per tapped row, starting at position 1. null marks a row whose tap
        // starts nothing, and the comparison maps both sides to null so such a row passes only
        // when no intent was started.
        Class<?>[] opens = {PICCRecordActivity.class, null, BusinessRefundActivity.class, FenxiaoActivity.class,
                LaiwangActivity.class};
        for (int i = 0; i < opens.length; i++) {
            list.performItemClick(null, i + 1, 0);
            // getNextStartedActivity removes the intent it returns, so each iteration sees only
            // what its own tap started. A leftover intent would shift every later comparison.
            Intent next = shadowOf(system).getNextStartedActivity();
            assertEquals(opens[i] == null ? null : opens[i].getName(), next == null ? null : next.getComponent().getClassName());
        }
        // This is the latest toast from the loop's taps, not one tied to a particular row here.
        assertEquals("您已确认此笔退款", ShadowToast.getTextOfLatestToast());

        system.findViewById(R.id.bt_alter_password_finish).performClick();
        // The filter popup is fetched from the application shadow, since a PopupWindow is not in
        // the activity's view tree.
        PopupWindow types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        types.getContentView().findViewById(R.id.tv_pop_sysmsg_refund).performClick();
        // The refund type keeps four of the eight messages. The order type keeps none, so the
        // empty view msv_iv_empty is shown.
        waitFor(() -> list.getAdapter().getCount() == 4);
        types.getContentView().findViewById(R.id.tv_pop_sysmsg_order).performClick();
        waitFor(() -> system.findViewById(R.id.msv_iv_empty).isShown());
    }
}
