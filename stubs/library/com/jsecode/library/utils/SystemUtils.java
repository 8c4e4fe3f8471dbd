/*
 * Stand-in for the maker's helper library (com.jsecode.library): only the members that the app calls.
 */
package com.jsecode.library.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

public class SystemUtils {
    /** The phone's device id; throws where the platform does not allow reading it. */
    @SuppressWarnings("deprecation")
    public static String getDeviceId(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager.getDeviceId();
    }
}
