/*
 * Gives every screen its shared plumbing. It registers itself with HttpManage so request replies
 * reach onHttpSuccess and onHttpFail, which are empty here for subclasses to override, and it
 * closes the screen from the title bar's back button. It also offers toasts, centred or bottom
 * dialogs and a runtime-permission helper. requestPermission stores a pair of actions under a
 * request code, and onRequestPermissionsResult takes that pair out and runs one of them, so both
 * calls must use the same code.
 */
package com.jalvavan.master.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.jalvavan.master.R;
import com.jalvavan.master.base.BaseUI;
import com.jalvavan.master.http.HttpCallBack;
import com.jalvavan.master.http.HttpManage;
import com.jalvavan.master.utils.XTitleBar;

/**
 * 界面基类
 * The activity in front receives the replies of HttpManage (HttpRequest.*): it registers itself
 * as the callback in onCreate and again in onResume. Replies arrive on a worker thread, matched by
 * the code the request returned. Subclasses pass themselves as the click listener of their views
 * and override onClick.
 */
public class BaseActivity extends AppCompatActivity implements HttpCallBack, View.OnClickListener {

    /**
     * This activity itself, set in onCreate, for subclasses to use as a Context inside listeners
     * and callbacks.
     */
    public Activity mActivity;
    /**
     * The dialog last opened by show_dialog or show_bottom_dialog.
     */
    public AlertDialog alertDialog;

    /**
     * Pending requestPermission calls by request code: {granted, denied}.
     */
    private final SparseArray<Runnable[]> permissionActions = new SparseArray<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        HttpManage.getInstance(this).setHttpCallBack(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering again here takes replies back after another screen registered itself and has
        // since been left.
        HttpManage.getInstance(this).setHttpCallBack(this);
    }

    /**
     * Short toast; may be called from any thread.
     */
    public void toast(final String msg) {
        // Posted through runOnUiThread because HTTP reply handlers call it from a worker thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Title and back button in the shared title bar; see BaseUI.initTitle(Activity, String).
     */
    protected XTitleBar initTitle(String title) {
        return BaseUI.initTitle(this, title);
    }

    /**
     * Shows contentView in a dialog in the middle of the screen (85% of its width), closed by a
     * touch outside; the dialog is kept in alertDialog.
     */
    public void show_dialog(View contentView) {
        showInDialog(contentView, Gravity.CENTER, 0.85f);
    }

    /**
     * Shows contentView in a full-width dialog at the bottom of the screen, closed by a touch
     * outside; the dialog is kept in alertDialog.
     */
    public void show_bottom_dialog(View contentView) {
        showInDialog(contentView, Gravity.BOTTOM, 1f);
    }

    /**
     * Each call builds a new dialog and replaces alertDialog, so only the latest dialog can be
     * reached from that field.
     */
    private void showInDialog(View contentView, int gravity, float widthPart) {
        alertDialog = new AlertDialog.Builder(this, R.style.dialog).create();
        // The window is set up after show, because showing the dialog applies its default layout
        // and would override earlier settings.
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(contentView);
        // Zero decor padding lets the content fill the computed width exactly.
        window.getDecorView().setPadding(0, 0, 0, 0);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Example: on a 1080-pixel-wide screen the centred dialog is (int)(1080 * 0.85) = 918
        // pixels wide and the bottom one is 1080.
        window.getAttributes().width = (int) (displayMetrics.widthPixels * widthPart);
        window.setAttributes(window.getAttributes());
        window.setGravity(gravity);
        if (gravity == Gravity.BOTTOM) {
            window.setWindowAnimations(R.style.main_menu_animstyle);
        }
        alertDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Runs granted at once when permission is already held; otherwise asks for it and runs granted
     * or denied (either may be null) from onRequestPermissionsResult, so subclasses that override
     * that method call super.
     */
    public void requestPermission(int requestCode, String permission, Runnable granted, Runnable denied) {
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            if (granted != null) {
                granted.run();
            }
            return;
        }
        // One pending pair per code: a second call with the same code before the result arrives
        // replaces the first pair, whose actions then never run.
        permissionActions.put(requestCode, new Runnable[]{granted, denied});
        ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Runnable[] actions = permissionActions.get(requestCode);
        if (actions == null) {
            return;
        }
        // Removed before running, so the action may call requestPermission again with the same
        // code.
        permissionActions.remove(requestCode);
        // An empty result, as when the request is cancelled, counts as denied.
        boolean isGranted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        // Only the first result is read, matching the single permission that requestPermission
        // asks for.
        Runnable action = isGranted ? actions[0] : actions[1];
        if (action != null) {
            action.run();
        }
    }

    /**
     * Handles the views every screen shares: the title bar's back button finishes the activity.
     */
    @Override
    public void onClick(View v) {
        // Other views do nothing here; subclasses handle their own ids and pass the rest to super.
        if (v.getId() == R.id.title_ib_left) {
            finish();
        }
    }

    @Override
    public void onHttpSuccess(String json, long callbackCode) {
    }

    @Override
    public void onHttpFail(int errorCode, long callbackCode) {
    }
}
