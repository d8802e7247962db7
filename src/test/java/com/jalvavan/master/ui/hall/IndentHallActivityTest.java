/*
 * Exercises the order hall, IndentHallActivity, as a logged-in master reaches it. It covers audit
 * gating, going on and off duty, JPush order pushes with their spoken and played announcements,
 * grabbing, the insurance check, reminders, and the personal, group, warranty, quote and business
 * lists. Most tests start from hall(); those needing another master build the activity from
 * login(...) themselves. Server state is read back through get, quietly and pushedCount. List
 * sizes come from rows, which looks past XListView's wrapper. The @Before hook records every
 * MediaPlayer source in played.
 */
package com.jalvavan.master.ui.hall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.iflytek.cloud.SpeechSynthesizer;
import com.jalvavan.master.JobTest;
import com.jalvavan.master.R;
import com.jalvavan.master.activitys.IndentConfirmActivity;
import com.jalvavan.master.activitys.PICCActivity;
import com.jalvavan.master.activitys.RegisterCheckActivity;
import com.jalvavan.master.info.DataInfo;
import com.jalvavan.master.info.HallBusInfo;
import com.jalvavan.master.ui.common.XListView;
import com.jalvavan.master.utils.SharedPreUtils;
import com.jalvavan.master.utils.SharedPreferenceUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import cn.jpush.android.api.JPushInterface;

/** The order hall's jobs, each from the hall as the app reaches it */
public class IndentHallActivityTest extends JobTest {

    /**
     * Holds every media source the player was asked about during one test, in order. Tests look
     * for particular clip URLs in it.
     */
    private final List<DataSource> played = new ArrayList<>();

    @Before
    public void mediaAndPushes() {
        // Robolectric's MediaPlayer plays only media it is told of: here every sound is a second long.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            // The second argument, 0, is the preparation delay, so each clip is ready as soon as
            // it is prepared.
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
    }

    /** Not audited: the audit dialog, forced off duty; under review: the grab button opens the review page. */
    @Test
    public void auditStatusGatesTheHall() throws Exception {
        // Master 13800000002 logs in here. The hall is built from this login intent rather than
        // hall() so that this master is the one used.
        Intent loggedIn = login("13800000002", "123456");
        // iswork is set true first, so the test shows the hall forcing the master off duty: the
        // label stays 开始接单 and the server offers nothing.
        SharedPreferenceUtil.getInstance(RuntimeEnvironment.getApplication()).putBoolean("iswork", true);
        IndentHallActivity hall = Robolectric.buildActivity(IndentHallActivity.class, loggedIn).setup().get();
        waitFor(() -> dialog("审核认证") != null);
        assertEquals("开始接单", ((Button) hall.findViewById(R.id.btn_indent_hall_grab_single)).getText().toString());
        // pushedCount asks the server directly. 0 means the master is off duty there too, not only
        // on screen.
        waitFor(() -> pushedCount() == 0);

        get("http://localhost/standin/review?phone=13800000001&registration_review=0");
        // 13800000001 has just been put under review, and this hall's grab button must then start
        // RegisterCheckActivity.
        IndentHallActivity underReview = hall();
        underReview.findViewById(R.id.btn_indent_hall_grab_single).performClick();
        assertEquals(RegisterCheckActivity.class.getName(),
                shadowOf(underReview).getNextStartedActivity().getComponent().getClassName());
    }

    /** On duty (the voice clip plays, the server offers orders), then off duty. */
    @Test
    public void goingOnAndOffDuty() throws Exception {
        IndentHallActivity hall = hall();
        Button grab = hall.findViewById(R.id.btn_indent_hall_grab_single);
        // The first tap goes on duty. The label switches to 抢单, the synthesizer speaks 开始接单 and
        // the start_work clip is played.
        grab.performClick();
        assertEquals("抢单", grab.getText().toString());
        assertEquals("开始接单", SpeechSynthesizer.getLastSpokenText());
        waitFor(() -> played.contains(DataSource.toDataSource("http://www.appbackend.example/voice/start_work.mp3")));
        // The server offering three orders confirms the duty state there. Resting drops the count
        // back to 0.
        waitFor(() -> pushedCount() == 3);

        hall.findViewById(R.id.btn_indent_hall_rest).performClick();
        assertEquals("开始接单", grab.getText().toString());
        waitFor(() -> pushedCount() == 0);
    }

    /**
     * A JPush push is listed a few km off and read out; a second push is the one highlighted card; the
     * hall's poll lists every waiting order within the 5 km and plays its clip; ten minutes on, the push of an
     * order the server no longer offers has left the list, and the polled order shows the distance its push did.
     */
    @Test
    public void pushedOrderIsListedAndAnnounced() throws Exception {
        // Location is granted so the hall has a position to show distances such as 2.9公里 from.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        IndentHallActivity hall = hall();
        hall.findViewById(R.id.btn_indent_hall_grab_single).performClick();
        Application app = RuntimeEnvironment.getApplication();
        // A type 12 push carries an order. The hall must list this one, read out its type and show
        // it at 2.9公里.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":12,\"order\":{\"id\":2199,\"orderid\":\"GR202612142199\","
                        + "\"type\":\"灯具安装\",\"time\":\"1797732000\",\"address\":\"北京市朝阳区劲松南路1号\","
                        + "\"detail\":\"客厅吊灯一盏、筒灯六个\",\"lat\":\"39.883\",\"lng\":\"116.461\"}}"));
        waitFor(() -> texts(hall).contains("GR202612142199"));
        assertTrue(SpeechSynthesizer.getLastSpokenText().contains("灯具安装"));
        assertTrue(texts(hall).contains("2.9公里"));
        // The second push has no address or detail but is still listed. Its distance, 1.8公里, goes
        // into the spoken text.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":12,\"order\":{\"id\":2103,\"orderid\":\"GR202612142103\","
                        + "\"type\":\"家电维修\",\"time\":\"1797732000\",\"lat\":\"39.893\",\"lng\":\"116.463\"}}"));
        waitFor(() -> texts(hall).contains("GR202612142103"));
        assertTrue(SpeechSynthesizer.getLastSpokenText().contains("1.8公里"));
        RecyclerView cards = hall.findViewById(R.id.rv_push_order);
        // A card counts as highlighted when it is visible and its view_bg is gone. Only one card
        // may be highlighted after two pushes.
        int highlighted = 0;
        for (int i = 0; i < cards.getChildCount(); i++) {
            View card = cards.getChildAt(i);
            if (card.getVisibility() == View.VISIBLE && card.findViewById(R.id.view_bg).getVisibility() == View.GONE) {
                highlighted++;
            }
        }
        assertEquals(1, highlighted);

        // Five seconds on the main looper lets the hall's poll run. It lists GR202612142101, and
        // the check below accepts the clip of any of orders 2101, 2102 or 2103.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        waitFor(() -> texts(hall).contains("GR202612142101"));
        assertTrue(played.stream().anyMatch(clip -> List.of(2101, 2102, 2103).stream().anyMatch(id ->
                clip.equals(DataSource.toDataSource("http://www.appbackend.example/voice/order_" + id + ".mp3")))));

        // ten minutes on, by the clock the app reads (the device's, corrected by the server's difference saved at login)
        SharedPreferenceUtil saved = SharedPreferenceUtil.getInstance(app);
        // time_sub is a millisecond offset. Adding 10 * 60 * 1000 = 600000 moves the app's clock
        // ten minutes ahead without touching the device clock.
        saved.putString("time_sub", String.valueOf(Long.parseLong(saved.getString("time_sub")) + 10 * 60 * 1000));
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS); // the next poll
        settled();
        // DataInfo.LISTS is static and keeps pushed orders across the poll. After ten minutes it
        // must be empty.
        assertTrue(DataInfo.LISTS.isEmpty()); // neither push is kept
        assertFalse(texts(hall).contains("GR202612142199"));
        // 2103 came both by push and by poll and still shows the push's 1.8公里. 2199, pushed only,
        // and 2102 are gone.
        assertTrue(texts(hall).containsAll(List.of("GR202612142101", "GR202612142103", "1.8公里")));
        assertFalse(texts(hall).contains("GR202612142102"));
    }

    /** Certificates valid and insured: the grab takes the order and opens its confirmation. */
    @Test
    public void grabbingAnOrderOpensItsConfirmation() throws Exception {
        IndentHallActivity hall = hall();
        hall.findViewById(R.id.btn_indent_hall_grab_single).performClick();
        // Going on duty with nothing listed yet gives this toast. The orders arrive with the poll
        // five seconds later.
        waitFor(() -> "一大波订单正在赶来，请耐心等待".equals(ShadowToast.getTextOfLatestToast()));
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        waitFor(() -> texts(hall).contains("GR202612142101"));

        // Once on duty, the same button grabs. It takes order 2101 and starts
        // IndentConfirmActivity with that id in the extra id.
        hall.findViewById(R.id.btn_indent_hall_grab_single).performClick();
        waitFor(() -> shadowOf(hall).peekNextStartedActivity() != null);
        Intent next = shadowOf(hall).getNextStartedActivity();
        assertEquals(IndentConfirmActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2101, next.getIntExtra("id", 0));
        // Two of the three offered orders remain once 2101 is taken.
        assertEquals(2, pushedCount());
    }

    /** A failed check: a master with no policy is told to take one out. */
    @Test
    public void uninsuredMasterIsSentToInsurance() throws Exception {
        get("http://localhost/standin/review?phone=13800000002&is_register_audit=1&registration_review=1");
        // The request before this marked 13800000002 audited and reviewed, so insurance is the
        // check left to fail. The hall is built from that master's login.
        IndentHallActivity hall = Robolectric.buildActivity(IndentHallActivity.class,
                login("13800000002", "123456")).setup().get();
        hall.findViewById(R.id.btn_indent_hall_grab_single).performClick();
        waitFor(() -> dialog("您还未投保，不可抢单!") != null);
        find(dialog("您还未投保，不可抢单!"), "立即投保").performClick();
        assertEquals(PICCActivity.class.getName(), shadowOf(hall).getNextStartedActivity().getComponent().getClassName());
    }

    /** Today's reminder leads to its page, the voice toggles, relocating shows the place, the daily note is kept. */
    @Test
    public void remindersVoiceAndRelocating() throws Exception {
        IndentHallActivity hall = hall();
        // The reminder dialog shows 3 merchant orders and 7 personal ones. Tapping the merchant
        // line moves the pager to page 3.
        waitFor(() -> dialog("商家订单：3") != null);
        assertTrue(find(dialog("商家订单：3"), "个人订单：7") != null);
        find(dialog("商家订单：3"), "商家订单：3").performClick();
        assertEquals(3, ((ViewPager) hall.findViewById(R.id.vp_indent_hall)).getCurrentItem());

        AudioManager audio = hall.getSystemService(AudioManager.class);
        // The mute state is read first, so the check holds whichever way the voice button toggles
        // it.
        boolean muted = audio.isStreamMute(AudioManager.STREAM_MUSIC);
        hall.findViewById(R.id.btn_indent_hall_voice).performClick();
        assertNotEquals(muted, audio.isStreamMute(AudioManager.STREAM_MUSIC));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // Relocating must resolve the position to this address and show it in the hall.
        hall.findViewById(R.id.ib_refresh_address).performClick();
        waitFor(() -> texts(hall).contains("北京市朝阳区建国门外大街1号国贸商城"));

        // The daily note appears on a second hall. Dismissing it stores today's date under
        // note_str_date in yyyy-MM-dd form with the default locale, the same format the assertion
        // builds.
        IndentHallActivity next = hall();
        waitFor(() -> dialog("温馨提示") != null);
        find(dialog("温馨提示"), "知道了").performClick();
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()),
                SharedPreUtils.getString(next, "note_str_date", ""));
    }

    /** Personal orders with their counts, a further page, back to the first on return, a status; the group and warranty lists. */
    @Test
    public void myOrdersCountsFilterAndPages() throws Exception {
        // Built through a controller from 13800000001's login so the screen can be paused and
        // resumed later.
        ActivityController<IndentHallActivity> screen = Robolectric.buildActivity(IndentHallActivity.class,
                login("13800000001", "123456")).setup();
        IndentHallActivity hall = screen.get();
        hall.findViewById(R.id.btn_my_indent_hall_tab).performClick();
        XListView personal = hall.findViewById(R.id.lv);
        AdapterView<?> grid = hall.findViewById(R.id.gv_switch_my);
        // rows counts only the wrapped adapter, so 10 means a full first page with no header or
        // footer counted.
        waitFor(() -> rows(personal) == 10 && grid.getAdapter() != null);
        // Grid cell 0 holds 12 and cell 1 holds 4. Twelve against the ten listed means the next
        // page holds 2, which the count of 12 below confirms.
        assertEquals("12", ((HallBusInfo) grid.getAdapter().getItem(0)).number);
        assertEquals("4", ((HallBusInfo) grid.getAdapter().getItem(1)).number);

        // The wrapping adapter's last position lies past the wrapped rows. Its view is clicked to
        // load page 2.
        personal.getAdapter().getView(personal.getAdapter().getCount() - 1, null, personal).performClick();
        waitFor(() -> rows(personal) == 12);
        // Pausing and resuming must bring the list back to the first page, 10 rows.
        screen.pause().resume();
        waitFor(() -> rows(personal) == 10);
        // Cell 3 filters the list to one order. It sits at position 1 because position 0 is the
        // header, and its id is 2002.
        grid.performItemClick(null, 3, 3);
        waitFor(() -> rows(personal) == 1);
        assertEquals(2002, ((IndentInfo) personal.getItemAtPosition(1)).getId());

        // ptd_layout and zbd_layout switch to the group list lv2 and the warranty list lv3, three
        // rows each. The warranty grid's cell 4 counts 1.
        hall.findViewById(R.id.ptd_layout).performClick();
        waitFor(() -> rows(hall.findViewById(R.id.lv2)) == 3);
        hall.findViewById(R.id.zbd_layout).performClick();
        waitFor(() -> rows(hall.findViewById(R.id.lv3)) == 3);
        assertEquals("1", ((HallBusInfo) ((AdapterView<?>) hall.findViewById(R.id.gv_switch_my3)).getAdapter().getItem(4)).number);
    }

    /** The long-press popup flags and pins a personal order and flags a group order and a warranty one. */
    @Test
    public void flagAndPinFromTheLongPressPopup() throws Exception {
        IndentHallActivity hall = hall();
        hall.findViewById(R.id.btn_my_indent_hall_tab).performClick();
        XListView personal = hall.findViewById(R.id.lv);
        waitFor(() -> rows(personal) == 10);
        // popup takes XListView positions, so 3 is the third order. The wait also needs the count
        // back at 10, since the list is reloaded.
        popup(personal, 3, "标记");
        waitFor(() -> ShadowToast.showedToast("标记成功") && rows(personal) == 10
                && "1".equals(((IndentInfo) personal.getItemAtPosition(3)).is_flag));
        // Pinning moves the same order, 2003, from position 3 to the top row, position 1.
        popup(personal, 3, "置顶");
        waitFor(() -> rows(personal) == 10 && ((IndentInfo) personal.getItemAtPosition(1)).getId() == 2003);

        hall.findViewById(R.id.ptd_layout).performClick();
        XListView group = hall.findViewById(R.id.lv2);
        waitFor(() -> rows(group) == 3);
        popup(group, 2, "标记");
        waitFor(() -> rows(group) == 3 && "1".equals(((IndentInfo) group.getItemAtPosition(2)).is_flag));

        hall.findViewById(R.id.zbd_layout).performClick();
        XListView assured = hall.findViewById(R.id.lv3);
        waitFor(() -> rows(assured) == 3);
        ((AdapterView<?>) hall.findViewById(R.id.gv_switch_my3)).performItemClick(null, 4, 4);
        waitFor(() -> rows(assured) == 1);
        popup(assured, 1, "标记"); // the third list reloads with its own filter
        waitFor(() -> rows(assured) == 1 && "1".equals(((IndentInfo) assured.getItemAtPosition(1)).is_flag));
        // After all pending work, the warranty list must still be filtered to one row, not back to
        // three.
        settled();
        assertEquals(1, rows(assured));
    }

    /** The quote list counts down an order's 24 hours; an order past them ends and leaves the list. */
    @Test
    public void quoteListCountsDownItsDay() throws Exception {
        get("http://localhost/standin/publish?id=5101");
        // Order 5101 is published before the hall opens. The quote list then shows two orders, one
        // of them already ended.
        IndentHallActivity hall = hall();
        hall.findViewById(R.id.btn_indent_hall_tab_grab_jingdan).performClick();
        // Before the offer push is set, the quote tab only answers with this toast. The third
        // child of tl_offer_push is chosen on the settings screen.
        assertEquals("请点击右下角报价设置开启订单推送", ShadowToast.getTextOfLatestToast());
        hall.findViewById(R.id.fab_price_set).performClick();
        Activity offerSet = startedBy(hall);
        ((ViewGroup) offerSet.findViewById(R.id.tl_offer_push)).getChildAt(2).performClick();

        // Leaving and re-entering the quote tab makes it load again after the setting changed.
        hall.findViewById(R.id.btn_indent_hall_tab_grab_single).performClick();
        hall.findViewById(R.id.btn_indent_hall_tab_grab_jingdan).performClick();
        XListView quotes = hall.findViewById(R.id.lv_competitive);
        waitFor(() -> rows(quotes) == 2 && texts(hall).contains("已结束"));
        assertTrue(texts(hall).contains("您当前共有 2 个订单可报价"));
        // The open order was just published, so its remaining time starts at 23 hours.
        assertTrue(texts(hall).stream().anyMatch(text -> text.startsWith("报价剩余 23时")));

        // The server's count falls to 1 once the ended order drops out. The tab is then switched
        // away and back so the hall reloads and agrees.
        waitFor(() -> "1".equals(quietly("http://appbackend.example/api.php/Master/jingdanList?p=1").optString("count")));
        hall.findViewById(R.id.btn_indent_hall_tab_grab_single).performClick();
        hall.findViewById(R.id.btn_indent_hall_tab_grab_jingdan).performClick();
        waitFor(() -> rows(quotes) == 1 && texts(hall).contains("您当前共有 1 个订单可报价"));
    }

    /** The business orders and the count of each status; a status cell filters the list. */
    @Test
    public void businessOrdersByStatus() throws Exception {
        IndentHallActivity hall = hall();
        hall.findViewById(R.id.btn_indent_hall_eb).performClick();
        // lv_bus is looked up inside the wait, so it may be null until the business tab has built
        // its view.
        waitFor(() -> hall.findViewById(R.id.lv_bus) != null && rows(hall.findViewById(R.id.lv_bus)) == 7);
        AdapterView<?> grid = hall.findViewById(R.id.gv_switch);
        List<String> counts = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            counts.add(((HallBusInfo) grid.getAdapter().getItem(i)).number);
        }
        // Cell 0 is 7, the same as the rows listed. The other cells count single statuses.
        assertEquals(List.of("7", "2", "1", "1", "1", "1"), counts);
        // Cell 1 counts 2, and filtering by it must leave exactly 2 rows.
        grid.performItemClick(null, 1, 1);
        waitFor(() -> rows(hall.findViewById(R.id.lv_bus)) == 2);
    }

    // ---- helpers ----

    private static int rows(View list) {
        // XListView's adapter is a HeaderViewListAdapter, and the wrapped count leaves out header
        // and footer. Any other view throws ClassCastException.
        return ((HeaderViewListAdapter) ((XListView) list).getAdapter()).getWrappedAdapter().getCount();
    }

    /** Long-presses the row at position (the header is 0) and taps the popup's action. */
    private static void popup(XListView list, int position, String action) {
        // The listener is called directly, with the list as both parent and view and the position
        // as id. The action is then found by text in the application's latest PopupWindow.
        list.getOnItemLongClickListener().onItemLongClick(list, list, position, position);
        find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), action).performClick();
    }

    /** The shown dialog holding a text, or null. */
    private static Dialog dialog(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // ShadowDialog keeps every dialog shown during the test, so only those still showing
            // are searched.
            if (dialog.isShowing() && find(dialog.getWindow().getDecorView(), text) != null) {
                return dialog;
            }
        }
        return null;
    }

    private static View find(Dialog dialog, String text) {
        return find(dialog.getWindow().getDecorView(), text);
    }

    private static View find(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches text that contains the query, ignoring case, so the first
        // match may be a longer text.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The orders the stand-in offers the logged-in master now, as the hall's poll reads them. */
    private static int pushedCount() {
        // NewToken is the token the app saved at login. The count is read from the server the way
        // the poll reads it.
        String token = SharedPreferenceUtil.getInstance(RuntimeEnvironment.getApplication()).getString("NewToken");
        // A response without data or order throws NullPointerException here instead of counting 0.
        return quietly("http://order-hall.example/api.php/Master/push_indexs?token=" + token)
                .optJSONObject("data").optJSONArray("order").length();
    }

    private static JSONObject quietly(String url) {
        try {
            return get(url);
        } catch (Exception e) {
            // Checked exceptions become AssertionError so the call can be made inside a wait's
            // condition lambda.
            throw new AssertionError(e);
        }
    }

    private static JSONObject get(String url) throws Exception {
        // The body must be a JSON object; any other body throws JSONException.
        return new JSONObject(fetch(url));
    }
}
