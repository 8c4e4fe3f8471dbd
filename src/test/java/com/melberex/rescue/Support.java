package com.melberex.rescue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.google.common.util.concurrent.MoreExecutors;
import com.jsecode.library.net.http.HttpUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.melberex.rescue.ui.activities.HomeActivity;
import com.melberex.rescue.ui.activities.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.function.BooleanSupplier;

import stubserver.NewsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the tests: the stand-in server behind the proxy setting, waiting, logging in. */
public final class Support {
    private static NewsServer server;

    /** One stand-in server for the run; the app reaches it through the proxy settings. */
    public static synchronized NewsServer server() {
        if (server == null) {
            server = NewsServer.start();
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
        }
        return server;
    }

    /** Idles the main looper, where loopj delivers answers, until the condition holds (bounded). */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sends the requests that the action makes on this thread, so that their answers wait on the
     * main looper until it next idles: a screen can be closed between a request and its answer.
     */
    public static void sendNow(Runnable action) {
        AsyncHttpClient client = HttpUtils.getClient();
        ExecutorService pool = client.getThreadPool();
        client.setThreadPool(MoreExecutors.newDirectExecutorService());
        try {
            action.run();
        } finally {
            client.setThreadPool(pool);
        }
    }

    /** Clicks as a user would and lets the main looper run what the click posted. */
    public static void click(View view) {
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits until the app starts the given screen, and returns that intent. */
    public static Intent waitForStart(Class<? extends Activity> screen) {
        Intent[] started = new Intent[1];
        waitFor(() -> {
            Intent next;
            while ((next = nextStarted()) != null) {
                if (next.getComponent().getClassName().equals(screen.getName())) {
                    started[0] = next;
                }
            }
            return started[0] != null;
        });
        return started[0];
    }

    /** Logs in through the login screen as a user would; returns the screen it opened (Home). */
    public static Intent login(String name, String password) {
        server();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText(name);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        click(login.findViewById(R.id.btn_login));
        Intent home = waitForStart(HomeActivity.class);
        assertTrue(login.isFinishing());
        return home;
    }

    /** The rows that a news list shows (its footer left out). */
    public static int rows(View listOwner) {
        ListView list = listOwner.findViewById(R.id.listView);
        return list.getCount() - list.getFooterViewsCount();
    }

    /** Posts a form to the stand-in server as the given token's user would; returns the body. */
    public static String post(String path, String token, String form) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(
                    "http://127.0.0.1:" + server().port() + "/app/" + path).openConnection();
            connection.setDoOutput(true);
            connection.setRequestProperty("Cookie", "token=" + token);
            connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
            return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    public static <T extends Activity> ActivityController<T> launch(Class<T> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /** Texts of the visible TextViews below the view, joined by "|". */
    public static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof android.widget.TextView) {
            sb.append(((android.widget.TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }
}
