/*
 * Process-wide record of permission answers: one lazily created instance holds a map from
 * permission name to its last result. notifyPermissionsChange writes to it and getResult reads it
 * from within the package. Both lock the instance, so updates made on one thread are seen on
 * another.
 */
package com.jalvavan.master.permissions;

import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 权限管理: screens forward every onRequestPermissionsResult here, and the manager keeps the last
 * answer for each permission (GRANTED or DENIED; NOT_FOUND for one never answered).
 */
public class PermissionsManager {

    private static PermissionsManager instance;

    private final Map<String, Permissions> results = new HashMap<>();

    private PermissionsManager() {
    }

    public static synchronized PermissionsManager getInstance() {
        if (instance == null) {
            instance = new PermissionsManager();
        }
        return instance;
    }

    /**
     * 权限申请结果, as the screen's onRequestPermissionsResult got them (same order in both arrays).
     */
    public synchronized void notifyPermissionsChange(String[] permissions, int[] grantResults) {
        if (permissions == null || grantResults == null) {
            return;
        }
        // Uses the shorter length, so mismatched arrays never index past either end; the extra
        // entries are ignored.
        int size = Math.min(permissions.length, grantResults.length);
        for (int i = 0; i < size; i++) {
            // A later answer for the same permission replaces the earlier one, so a grant followed
            // by a denial reads as DENIED.
            results.put(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED
                    ? Permissions.GRANTED : Permissions.DENIED);
        }
    }

    /**
     * The last answer for permission, NOT_FOUND when it was never answered.
     */
    synchronized Permissions getResult(String permission) {
        Permissions result = results.get(permission);
        return result == null ? Permissions.NOT_FOUND : result;
    }
}
