/*
 * Plain stand-in for the analytics service's client (com.umeng.analytics.MobclickAgent): it sends
 * nothing anywhere, and nothing in the app depends on what it does.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static void setDebugMode(boolean debug) {
    }

    public static void openActivityDurationTrack(boolean track) {
    }

    public static void enableEncrypt(boolean encrypt) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
