/*
 * Returns the display height in pixels from the context's resource metrics.
 */
package com.selnoto.dasherx.util;

import android.content.Context;

public class DeviceUtil {

    public static int getHeightScreen(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
