/*
 * Stand-in for the maker's helper library (com.jsecode.library): one shared loopj client that
 * sends to DEFAULT_URL. The standard http.proxyHost / http.proxyPort system properties, when set,
 * route every request through that proxy: the setting that points the app at a local server.
 */
package com.jsecode.library.net.http;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import cz.msebera.android.httpclient.entity.StringEntity;

import java.nio.charset.StandardCharsets;

public class HttpUtils {
    public static String DEFAULT_URL;

    private static AsyncHttpClient client;

    public static synchronized AsyncHttpClient getClient() {
        if (client == null) {
            client = new AsyncHttpClient();
            String proxyHost = System.getProperty("http.proxyHost");
            if (proxyHost != null && !proxyHost.isEmpty()) {
                client.setProxy(proxyHost, Integer.parseInt(System.getProperty("http.proxyPort", "80")));
            }
        }
        return client;
    }

    public static void get(ResponseHandlerInterface handler) {
        getClient().get(DEFAULT_URL, handler);
    }

    public static void post(RequestParams params, ResponseHandlerInterface handler) {
        getClient().post(DEFAULT_URL, params, handler);
    }

    /** Posts the JSON text as the request body. */
    public static void post(String json, ResponseHandlerInterface handler) {
        StringEntity entity = new StringEntity(json, StandardCharsets.UTF_8);
        getClient().post(null, DEFAULT_URL, entity, "application/json", handler);
    }
}
