// Part of the XXPermissions stand-in (com.hjq.permissions), not a class of the real library: an
// invisible activity that asks the system for the permissions of one XXPermissions request, gets
// onRequestPermissionsResult and answers that request's OnPermissionCallback, then closes.
// It must be registered in the app manifest, with a translucent theme such as
// @android:style/Theme.Translucent.NoTitleBar.
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PermissionRequestActivity extends Activity
        implements ActivityCompat.OnRequestPermissionsResultCallback {

    private static final String EXTRA_REQUEST_ID = "com.hjq.permissions.request_id";
    private static final int REQUEST_CODE = 1025;

    private static final SparseArray<PendingRequest> PENDING = new SparseArray<>();
    private static int sNextId = 1;

    private static final class PendingRequest {
        final List<String> permissions;
        final OnPermissionCallback callback;

        PendingRequest(List<String> permissions, OnPermissionCallback callback) {
            this.permissions = permissions;
            this.callback = callback;
        }
    }

    static synchronized Intent newIntent(Context context, List<String> permissions, OnPermissionCallback callback) {
        int id = sNextId++;
        PENDING.put(id, new PendingRequest(permissions, callback));
        return new Intent(context, PermissionRequestActivity.class).putExtra(EXTRA_REQUEST_ID, id);
    }

    private int requestId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestId = getIntent().getIntExtra(EXTRA_REQUEST_ID, 0);
        PendingRequest request;
        synchronized (PermissionRequestActivity.class) {
            request = PENDING.get(requestId);
        }
        if (request == null) {
            finish();
            return;
        }
        // After a re-creation the system request is still open; its answer comes to this instance.
        if (savedInstanceState != null) {
            return;
        }
        List<String> missing = new ArrayList<>();
        for (String permission : request.permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE) {
            return;
        }
        PendingRequest request;
        synchronized (PermissionRequestActivity.class) {
            request = PENDING.get(requestId);
            PENDING.remove(requestId);
        }
        finish();
        overridePendingTransition(0, 0);
        if (request == null || request.callback == null) {
            return;
        }
        Map<String, Integer> results = new HashMap<>();
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            results.put(permissions[i], grantResults[i]);
        }
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        boolean never = false;
        for (String permission : request.permissions) {
            Integer result = results.get(permission);
            boolean ok = result != null
                    ? result == PackageManager.PERMISSION_GRANTED
                    : ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
            if (ok) {
                granted.add(permission);
            } else {
                denied.add(permission);
                // Refused without the system offering to ask again: only the settings page helps.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                    never = true;
                }
            }
        }
        if (!granted.isEmpty()) {
            request.callback.onGranted(granted, denied.isEmpty());
        }
        if (!denied.isEmpty()) {
            request.callback.onDenied(denied, never);
        }
    }
}
