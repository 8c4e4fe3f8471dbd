/*
 * Stand-in for the maker's helper library (com.jsecode.library): only the members that the app calls.
 */
package com.jsecode.library.utils;

import android.util.Log;

/** Logs under a tag that is either the given String or the class name of the given object. */
public class Logger {
    public static void d(Object tag, String msg) {
        Log.d(tag(tag), String.valueOf(msg));
    }

    public static void e(Object tag, String msg) {
        Log.e(tag(tag), String.valueOf(msg));
    }

    private static String tag(Object tag) {
        return tag instanceof String ? (String) tag : tag.getClass().getSimpleName();
    }
}
