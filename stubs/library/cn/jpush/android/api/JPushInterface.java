/*
 * Plain stand-in for the push service's client (cn.jpush.android.api.JPushInterface): no push
 * service is reached. After init and resumePush it hands out one registration id, generated once
 * per install and kept in the app's private preferences; before that the id is empty.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class JPushInterface {
    private static boolean initialized;
    private static boolean resumed;

    public static void init(Context context) {
        initialized = true;
    }

    public static void resumePush(Context context) {
        resumed = true;
    }

    public static String getRegistrationID(Context context) {
        if (!initialized || !resumed) {
            return "";
        }
        SharedPreferences preferences = context.getSharedPreferences("push_stand_in", Context.MODE_PRIVATE);
        String id = preferences.getString("registration_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString("registration_id", id).apply();
        }
        return id;
    }
}
