/*
 * Returns the platform's ANDROID_ID from Settings.Secure as the device id.
 */
package com.eldenix.hkrecycle.utility;

import android.content.Context;
import android.provider.Settings;

public class CommonUtil {
    public static String getDeviceID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
