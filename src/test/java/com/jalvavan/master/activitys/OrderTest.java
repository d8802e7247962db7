/*
 * Shared steps for the order tests, built on CentreTest. openHall logs in, builds the hall and
 * keeps its controller in hallScreen, so openHall must run before openOrder or backInHall, which
 * both read that field. Orders are found by scanning an XListView for the IndentInfo item with a
 * matching id, so any row type can sit in the list. standAt, pickTime, confirm and upload drive
 * the location, time sheet, dialog and photo steps of an order. deviceBackHome runs after every
 * test, so a position set by one test never reaches the next.
 */
package com.jalvavan.master.activitys;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.jalvavan.master.R;
import com.jalvavan.master.map.GpsUtils;
import com.jalvavan.master.ui.common.XListView;
import com.jalvavan.master.ui.hall.IndentHallActivity;
import com.jalvavan.master.ui.hall.IndentInfo;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Base of the tests of working an order: the hall and the orders of its "my orders" page. */
public abstract class OrderTest extends CentreTest {

    /** The hall openHall() opened. */
    protected ActivityController<IndentHallActivity> hallScreen;

    @After
    public void deviceBackHome() {
        // Runs after each test, so a position a test set through standAt is replaced before the
        // next test starts.
        LocationClient.setDevicePosition(null);
    }

    /** The seed master logs in; the hall opens. */
    protected IndentHallActivity openHall() throws Exception {
        // setup() takes the hall through create, start and resume; the intent login gives is the
        // one the hall starts from.
        hallScreen = Robolectric.buildActivity(IndentHallActivity.class, login("13800000001", "123456")).setup();
        return hallScreen.get();
    }

    /** Opens an order of the hall's "my orders" page (tab: grd/ptd/zbd_layout, its list: lv/lv2/lv3) as a tap on it does. */
    protected <T extends Activity> T openOrder(int tab, int list, int id) throws Exception {
        IndentHallActivity hall = hallScreen.get();
        // The three clicks follow the screen's own path: first the "my orders" tab, then the
        // sub-tab whose list is read next.
        hall.findViewById(R.id.btn_my_indent_hall_tab).performClick();
        hall.findViewById(tab).performClick();
        XListView orders = hall.findViewById(list);
        // A click on a position before the order is listed would land on another row or on none,
        // so the order must appear first.
        waitFor(() -> listed(orders, id) != null);
        // The view argument is null and the id 0; only the position found by the scan picks the
        // order.
        orders.performItemClick(null, position(orders, id), 0);
        // The type parameter lets each caller receive the order screen it expects without a cast.
        return startedBy(hall);
    }

    /** Back in the hall, which reloads its lists; the order as its list shows it then (null: not listed). */
    protected IndentInfo backInHall(int list, int id, Condition shown) throws Exception {
        // Pausing and resuming the hall makes it reload its lists; the wait on shown comes before
        // the read, so the read sees the reloaded list.
        hallScreen.pause().resume();
        XListView orders = hallScreen.get().findViewById(list);
        waitFor(shown);
        return listed(orders, id);
    }

    protected static IndentInfo listed(XListView list, int id) {
        // position gives -1 when no row matches, which becomes null here instead of an
        // out-of-range read.
        int position = position(list, id);
        return position < 0 ? null : (IndentInfo) list.getItemAtPosition(position);
    }

    private static int position(XListView list, int id) {
        for (int i = 0; i < list.getCount(); i++) {
            // The instanceof check skips items of other types, so getId is only called on orders;
            // with duplicate ids the first match wins.
            if (list.getItemAtPosition(i) instanceof IndentInfo && ((IndentInfo) list.getItemAtPosition(i)).getId() == id) {
                return i;
            }
        }
        return -1;
    }

    /** The device stands at the order's place (given as the server gives it), its GPS on. */
    protected static void standAt(double lat, double lng) {
        // The order's coordinates pass through GpsUtils.gd2bd before they become the device's
        // BDLocation; the result is read as [latitude, longitude].
        double[] here = GpsUtils.gd2bd(lat, lng);
        BDLocation location = new BDLocation();
        location.setLatitude(here[0]);
        location.setLongitude(here[1]);
        location.setAddrStr("北京市");
        LocationClient.setDevicePosition(location);
        LocationManager gps = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        // The GPS provider is enabled on the shadow LocationManager, so code that checks it sees
        // GPS switched on.
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /** Confirms the shown two-button dialog (MyAlertDialog) that asks the question. */
    protected static void confirm(String question) throws Exception {
        // The dialog is looked up by its question text rather than taken as the latest dialog.
        Dialog dialog = dialogWith(question);
        dialog.findViewById(R.id.tv_myalert_comfirm).performClick();
    }

    /** Picks a day (0 today), an hour and a minute (-1: the minute wheel left as it is) in the time sheet the screen just opened. */
    protected static View pickTime(int day, int hour, int minute) {
        // The sheet is taken from the latest dialog, so pickTime must follow the tap that opens
        // it, with nothing shown in between; each wheel gets the same value as both position and
        // id.
        View sheet = latestDialog().getWindow().getDecorView();
        ((ListView) sheet.findViewById(R.id.wheel_str_date)).performItemClick(null, day, day);
        ((ListView) sheet.findViewById(R.id.wheel_str_time)).performItemClick(null, hour, hour);
        // A negative minute leaves that wheel untouched, for example pickTime(0, 9, -1).
        if (minute >= 0) {
            ((ListView) sheet.findViewById(R.id.wheel_str_minute)).performItemClick(null, minute, minute);
        }
        return sheet;
    }

    /** Taps a photo of the screen, picks the file in the picture dialog and waits until it is uploaded. */
    protected static void upload(View photoView, File photo) throws Exception {
        // The count is read before the tap, so an older success toast cannot satisfy the wait;
        // both a new toast and its text are required.
        int toasts = ShadowToast.shownToastCount();
        photoView.performClick();
        pick(photo);
        waitFor(() -> ShadowToast.shownToastCount() > toasts && "图片上传成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The code the stand-in sent the customer by SMS. */
    protected static String customerCode(String phone) throws Exception {
        // issuedCodes returns a JSON object; its "sms" member holds the code as a string.
        return issuedCodes(phone, 0).get("sms").getAsString();
    }

    /** The latest dialog (the one a tap just opened). */
    protected static Dialog latestDialog() {
        // ShadowDialog records the most recently shown dialog, so this is correct only straight
        // after the tap that opened it.
        return ShadowDialog.getLatestDialog();
    }
}
