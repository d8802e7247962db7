// Stand-in for XXPermissions (com.hjq.permissions.XXPermissions), runtime permissions: checks each
// permission with ContextCompat.checkSelfPermission and has PermissionRequestActivity ask the system
// for those not granted, then answers the OnPermissionCallback.
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class XXPermissions {

    private final Context context;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    /** Adds permissions to ask for; may be called more than once. */
    public XXPermissions permission(String... permissions) {
        for (String permission : permissions) {
            if (!this.permissions.contains(permission)) {
                this.permissions.add(permission);
            }
        }
        return this;
    }

    /**
     * Answers at once when every permission is already granted; otherwise asks the system for the
     * missing ones and answers when the user has chosen.
     */
    public void request(OnPermissionCallback callback) {
        List<String> all = new ArrayList<>(permissions);
        if (isGranted(context, all)) {
            if (callback != null) {
                callback.onGranted(all, true);
            }
            return;
        }
        Intent intent = PermissionRequestActivity.newIntent(context, all, callback);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static boolean isGranted(Context context, String... permissions) {
        return isGranted(context, Arrays.asList(permissions));
    }

    public static boolean isGranted(Context context, List<String> permissions) {
        for (String permission : permissions) {
            // Every permission is checked with checkSelfPermission here, while XXPermissions
            // checks special permissions such as SYSTEM_ALERT_WINDOW or MANAGE_EXTERNAL_STORAGE
            // through their own system calls, so in this stub those read as not granted.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Opens the app's page in the system settings, where refused permissions can be granted.
     */
    public static void startPermissionActivity(Context context, List<String> permissions) {
        // This always opens the app details page and ignores the permissions list, unlike
        // XXPermissions, which opens the matching settings page for special permissions.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
