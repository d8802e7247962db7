/*
 * Shared steps for tests that start in the worker centre. centre() logs the seed master into the
 * hall, opens the centre from its header and keeps the controller so a later back() can return
 * results to it. Other helpers feed a picture to a screen's album picker and deliver a finished
 * screen's result to its caller. The rest find and click views or dialogs by their shown text,
 * climbing to a clickable parent when the text itself isn't clickable.
 */
package com.jalvavan.master.activitys;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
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
import com.luck.picture.lib.utils.DoubleUtils;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;


/** Base of the worker-centre job tests: the seed master, audited, opens the centre from the hall. */
public abstract class CentreTest extends JobTest {

    /** A picture file to pick (the stand-in draws one). */
    protected static File photo() throws Exception {
        // The temporary file is filled with picture bytes read from localhost, so the picker gets
        // a real image.
        File photo = File.createTempFile("photo", ".png");
        try (InputStream in = new URL("http://localhost/Uploads/picture?id=42").openStream()) {
            Files.write(photo.toPath(), in.readAllBytes());
        }
        return photo;
    }

    /**
     * Picks the picture from the album in the picture dialog the screen shows: the dialog starts
     * PictureSelector, and the picker's answer, the compressed picture, goes to the listener the
     * screen gave it. PictureSelector refuses a start within 600 ms of its last one, by a static
     * time that outlives a test (whose clock starts again): that time is cleared first.
     */
    protected static void pick(File photo) throws Exception {
        Field lastStart = DoubleUtils.class.getDeclaredField("lastClickTime");
        lastStart.setAccessible(true);
        // Any start time below zero works here: with the clock at 0, 0 minus −1000 gives 1000 ms,
        // which is past the 600 ms limit.
        lastStart.setLong(null, -1000L);
        // Granting storage permission first lets the album item get past its permission check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Permission.Group.STORAGE);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_pricture).performClick();
        // The result describes one compressed PNG whose paths all point to the same file, so
        // whichever path the screen reads finds it.
        LocalMedia media = new LocalMedia();
        media.setPath(photo.getAbsolutePath());
        media.setRealPath(photo.getAbsolutePath());
        media.setCompressPath(photo.getAbsolutePath());
        media.setCompressed(true);
        media.setMimeType("image/png");
        ArrayList<LocalMedia> result = new ArrayList<>();
        result.add(media);
        // The listener kept in the picker's shared config is called directly, in place of the
        // picker confirming a choice.
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(result);
    }

    /** The worker centre centre() opened. */
    protected ActivityController<WorkerCentreActivity> centreScreen;

    /** The seed master (audited), logged in; the hall's header button opens the worker centre. */
    protected WorkerCentreActivity centre() throws Exception {
        IndentHallActivity hall = hall();
        hall.findViewById(R.id.btn_indent_hall_worker_centre).performClick();
        centreScreen = open(hall);
        // The controller and its activity refer to the same screen; back() needs the controller.
        WorkerCentreActivity centre = centreScreen.get();
        TextView name = centre.findViewById(R.id.tv_worker_name);
        // The worker's name filling in shows the centre's data reply has been handled.
        waitFor(() -> name.getText().length() > 0);
        return centre;
    }

    /** Back from a finished screen: its result reaches the screen that started it, which resumes. */
    protected static void back(ActivityController<?> to, Activity from) {
        // Pause, then the result, then resume follows the order Android uses, so the caller's
        // onActivityResult runs before its onResume.
        to.pause();
        // The finished screen's own intent is passed as the request intent; the result code and
        // data are the ones it set before finishing.
        shadowOf(to.get()).receiveResult(from.getIntent(), shadowOf(from).getResultCode(),
                shadowOf(from).getResultIntent());
        to.resume();
    }

    /** The shown view with this text under the root, or null. */
    protected static TextView withText(View root, String text) {
        // A view that is not visible hides its whole subtree, so hidden copies of the text are
        // never matched.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        // The search is depth-first in child order, so the first match in layout order wins.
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
    protected static void click(Activity activity, String text) throws Exception {
        click(activity.getWindow().getDecorView(), text);
    }

    /** The last shown dialog that shows the text. */
    protected static Dialog dialogWith(String text) throws Exception {
        // Waits until some showing dialog holds the text, then picks from the same list.
        waitFor(() -> ShadowDialog.getShownDialogs().stream()
                .anyMatch(dialog -> dialog.isShowing() && withText(dialog.getWindow().getDecorView(), text) != null));
        Dialog found = null;
        // The loop keeps overwriting found, so the last matching dialog in shown order is
        // returned.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && withText(dialog.getWindow().getDecorView(), text) != null) {
                found = dialog;
            }
        }
        return found;
    }

    /** Waits until a view with the text shows in the dialog, and clicks it (or the row it is in). */
    protected static void click(Dialog dialog, String text) throws Exception {
        click(dialog.getWindow().getDecorView(), text);
    }

    private static void click(View root, String text) throws Exception {
        waitFor(() -> withText(root, text) != null);
        View view = withText(root, text);
        // Text views are often not clickable themselves, so this climbs to the first clickable
        // ancestor and clicks the row the text sits in. If no ancestor is clickable, the loop
        // stops at the root view, which is clicked instead.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }
}
