// Stand-in for the Meiqia SDK's MQUtils (com.meiqia.meiqiasdk.util).
package com.meiqia.meiqiasdk.util;

import android.content.Context;
import android.widget.Toast;

public class MQUtils {

    private MQUtils() {
    }

    /** Shows the string resource as a short toast. */
    public static void show(Context context, int resId) {
        Toast.makeText(context.getApplicationContext(), resId, Toast.LENGTH_SHORT).show();
    }
}
