package com.jalvavan.master.activitys;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvavan.master.JobTest;
import com.jalvavan.master.R;
import com.jalvavan.master.ui.hall.IndentHallActivity;

import com.hjq.permissions.Permission;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.android.controller.ActivityController;

import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/** Base of the worker-centre job tests: the seed master, audited, opens the centre from the hall. */
public abstract class CentreTest extends JobTest {

    /** Calls one of the stand-in's test controls, e.g. "audit?phone=..&review=1". */
    protected static void control(String pathAndQuery) throws Exception {
        try (InputStream in = new URL("http://localhost/standin/" + pathAndQuery).openStream()) {
            in.readAllBytes();
        }
    }

    /** A picture file to pick (the stand-in draws one). */
    protected static File photo() throws Exception {
        File photo = File.createTempFile("photo", ".png");
        try (InputStream in = new URL("http://localhost/Uploads/notice?id=42").openStream()) {
            Files.write(photo.toPath(), in.readAllBytes());
        }
        return photo;
    }

    /**
     * Picks the picture from the album in the picture dialog the screen shows: the dialog starts
     * PictureSelector (whose guard wants 600 ms since its last start), and the picker's answer, the
     * compressed picture, goes to the listener the screen gave it.
     */
    protected static void pick(File photo) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Permission.Group.STORAGE);
        ShadowLooper.idleMainLooper(700, TimeUnit.MILLISECONDS);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_pricture).performClick();
        LocalMedia media = new LocalMedia();
        media.setPath(photo.getAbsolutePath());
        media.setRealPath(photo.getAbsolutePath());
        media.setCompressPath(photo.getAbsolutePath());
        media.setCompressed(true);
        media.setMimeType("image/png");
        ArrayList<LocalMedia> result = new ArrayList<>();
        result.add(media);
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(result);
    }

    /** The worker centre centre() opened. */
    protected ActivityController<WorkerCentreActivity> centreScreen;

    /** The seed master's audit passed, logged in; the hall's header button opens the worker centre. */
    protected WorkerCentreActivity centre() throws Exception {
        control("audit?phone=13800000001&review=1");
        IndentHallActivity hall = hall();
        hall.findViewById(R.id.btn_indent_hall_worker_centre).performClick();
        centreScreen = open(hall);
        WorkerCentreActivity centre = centreScreen.get();
        TextView name = centre.findViewById(R.id.tv_worker_name);
        waitFor(() -> name.getText().length() > 0);
        return centre;
    }

    /** Like startedBy, for a screen the test comes back to: its controller. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> ActivityController<T> open(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent)
                .setup();
    }

    /** Back from a finished screen: its result reaches the screen that started it, which resumes. */
    protected static void back(ActivityController<?> to, Activity from) {
        to.pause();
        shadowOf(to.get()).receiveResult(from.getIntent(), shadowOf(from).getResultCode(),
                shadowOf(from).getResultIntent());
        to.resume();
    }

    /** The shown view with this text under the root, or null. */
    protected static TextView withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits until a view with the text shows in the activity, and clicks it (or the row it is in). */
    protected static void click(Activity activity, String text) throws InterruptedException {
        View root = activity.getWindow().getDecorView();
        waitFor(() -> withText(root, text) != null);
        View view = withText(root, text);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }
}
