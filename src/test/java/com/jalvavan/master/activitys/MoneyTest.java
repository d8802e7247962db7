package com.jalvavan.master.activitys;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.jalvavan.master.JobTest;
import com.jalvavan.master.R;
import com.jalvavan.master.ui.hall.IndentHallActivity;
import com.jalvavan.master.utils.SharedPreUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Base of the money jobs' tests (jobs 27-37): they start from the worker centre, as the hall opens it. */
public abstract class MoneyTest extends JobTest {

    /**
     * The worker centre of the seed master, opened from the hall. The master counts as audited, as the
     * hall's audit check stores it (the worker centre lets only audited masters open its rows).
     */
    protected static WorkerCentreActivity workerCentre() throws Exception {
        IndentHallActivity hall = hall();
        SharedPreUtils.saveInt(hall, "is_register_audit", 1);
        SharedPreUtils.saveInt(hall, "registration_review", 1);
        while (shadowOf(hall).getNextStartedActivity() != null) {
            // screens the hall opened by itself are not the ones under test
        }
        return open(hall, R.id.btn_indent_hall_worker_centre);
    }

    /** Clicks the view and opens the screen the click started (at once, or once a reply came). */
    protected static <T extends Activity> T open(Activity from, int id) throws Exception {
        from.findViewById(id).performClick();
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return startedBy(from);
    }

    /** A test's own call to the stand-in (a /standin/ control path); returns the reply's text. */
    protected static String standin(String pathAndQuery) throws Exception {
        HttpURLConnection call = (HttpURLConnection) new URL("http://localhost/standin/" + pathAndQuery).openConnection();
        try (InputStream in = call.getResponseCode() < 400 ? call.getInputStream() : call.getErrorStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
