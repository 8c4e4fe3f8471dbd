/*
 * Stand-in for the maker's helper library (com.jsecode.library): only the members that the app calls.
 */
package com.jsecode.library.utils;

import android.content.Context;

public class DeviceUtils {
    /** Screen height in pixels. */
    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
