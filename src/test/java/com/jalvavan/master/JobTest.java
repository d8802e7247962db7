package com.jalvavan.master;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalvavan.master.activitys.WorkerCentreActivity;
import com.jalvavan.master.http.HttpManage;
import com.jalvavan.master.info.DataInfo;
import com.jalvavan.master.ui.hall.IndentHallActivity;
import com.jalvavan.master.ui.login.LoginActivity;
import com.jalvavan.master.utils.BaiduMapUtils;
import com.lzy.okgo.OkGo;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;

import standin.Backend;

/** Base of the job tests: the backend stand-in runs and is back at its seed data before each test; the screen is phone-sized (robolectric.properties). */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {

    @Before
    public void startBackend() throws Exception {
        // the hall plays sounds: Robolectric's MediaPlayer plays what it is told of, here a second each
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        DataInfo.LISTS = null; // the pushed orders MyReceiver keeps, a static that outlives a test
        DataInfo.LAT = DataInfo.LNG = 0; // the device position and address, and the locating client whose timer a test ends
        DataInfo.GPS_ADDRESS = null;
        Field located = BaiduMapUtils.class.getDeclaredField("sInstance");
        located.setAccessible(true);
        located.set(null, null);
        Backend.start();
        standin("reset");
    }

    /** Logs the seed master in through the login screen; returns the screen it opens (the hall). */
    protected static Intent login(String phone, String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        while (shadowOf(login).getNextStartedActivity() != null) {
            // what earlier screens started is not this login's
        }
        int toasts = ShadowToast.shownToastCount();
        ((EditText) login.findViewById(R.id.et_login_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_login_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> login.isFinishing() || ShadowToast.shownToastCount() > toasts);
        return shadowOf(login).getNextStartedActivity();
    }

    /** A GET of the URL (a test's own /standin/ control, or a path of the app's); the reply's text, errors too. */
    protected static String fetch(String url) throws Exception {
        HttpURLConnection call = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = call.getResponseCode() < 400 ? call.getInputStream() : call.getErrorStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** A test's own call to a /standin/ control of the stand-in (e.g. "review?phone=.."); the reply's text. */
    protected static String standin(String pathAndQuery) throws Exception {
        return fetch("http://localhost/standin/" + pathAndQuery);
    }

    /** The codes the stand-in issued for a phone and code type: sms, img_code, screen_img_code. */
    protected static JsonObject issuedCodes(String phone, int type) throws Exception {
        return JsonParser.parseString(standin("codes?type=" + type + "&phone=" + phone))
                .getAsJsonObject().getAsJsonObject("data");
    }

    /** Logs the seed master in and opens the order hall, as the login screen does. */
    protected static IndentHallActivity hall() throws Exception {
        return Robolectric.buildActivity(IndentHallActivity.class, login("13800000001", "123456")).setup().get();
    }

    /** Logs in, opens the worker centre from the hall's header button and waits for its master's data. */
    protected static WorkerCentreActivity workerCentre() throws Exception {
        IndentHallActivity hall = hall();
        hall.findViewById(R.id.btn_indent_hall_worker_centre).performClick();
        WorkerCentreActivity centre = startedBy(hall);
        TextView name = centre.findViewById(R.id.tv_worker_name);
        waitFor(() -> name.getText().length() > 0);
        return centre;
    }

    /** Clicks the view and opens the screen the click started (at once, or once a reply came). */
    protected static <T extends Activity> T open(Activity from, int id) throws Exception {
        from.findViewById(id).performClick();
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return startedBy(from);
    }

    /** Builds and opens the screen the given one started last, with the intent it started it with. */
    protected static <T extends Activity> T startedBy(Activity from) throws Exception {
        return JobTest.<T>open(from).get();
    }

    /** Like startedBy, for a screen the test comes back to: its controller. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> ActivityController<T> open(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent)
                .setup();
    }

    /** Runs the main looper, its clock going on with the real one, until the condition holds (requests answer on other threads). */
    protected static void waitFor(Condition condition) throws Exception {
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            if (condition.holds()) {
                return;
            }
        }
        throw new AssertionError("timed out waiting");
    }

    /** Waits until no request of the app (OkGo's or HttpManage's) is in flight and the answers reached the screens. */
    protected static void settled() throws Exception {
        waitFor(() -> inFlight() == 0);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /** The app's requests (OkGo's and HttpManage's) still in flight. */
    protected static int inFlight() throws Exception {
        Dispatcher calls = OkGo.getInstance().getOkHttpClient().dispatcher();
        Field pool = HttpManage.class.getDeclaredField("executor");
        pool.setAccessible(true);
        ThreadPoolExecutor requests = (ThreadPoolExecutor) pool.get(HttpManage.getInstance(null));
        return calls.runningCallsCount() + calls.queuedCallsCount() + requests.getActiveCount() + requests.getQueue().size();
    }

    /**
     * Nothing of a test may reach the next one, whose set-up runs the main looper before its application
     * exists: the requests still out are answered now (the clock standing still, so no timer sends more),
     * and the test's windows are closed, so what its screens' threads and timers still set (the hall's
     * on-line time, a countdown) lays nothing out.
     */
    @After
    public void leaveNothing() throws Exception {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        for (long end = System.currentTimeMillis() + 30000; inFlight() > 0 && System.currentTimeMillis() < end; ) {
            main.idle();
            Thread.sleep(20);
        }
        main.idle();
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            windows.removeView(windows.getRootView(name), true);
        }
    }

    /** What waitFor waits for; it may read the stand-in. */
    protected interface Condition {
        boolean holds() throws Exception;
    }

    /** The texts of the shown text views of an activity, in layout order. */
    protected static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
