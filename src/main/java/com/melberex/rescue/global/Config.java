package com.melberex.rescue.global;

import android.text.TextUtils;

import com.melberex.rescue.MyApplication;
import com.jsecode.library.helper.SharedPreferencesHelper;

public class Config {
    public static final String DEFAULT_URL = "http://server.example/app/";

    /**
     * The server address set in LoginActivity's hidden editor ("server_host"), else the default.
     */
    public static String getAbsUrl() {
        String host = SharedPreferencesHelper.getDefaultInstance(MyApplication.getInstance()).getString("server_host");
        return TextUtils.isEmpty(host) ? DEFAULT_URL : host;
    }
}
