// Stand-in for XXPermissions' OnPermissionCallback (com.hjq.permissions): the answer to a request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /**
     * @param permissions the permissions that are granted
     * @param all         whether every requested permission is granted
     */
    void onGranted(List<String> permissions, boolean all);

    /**
     * @param permissions the permissions that are refused
     * @param never       whether one of them is refused for good ("don't ask again"), so only the
     *                    app's settings page can grant it
     */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
