/*
 * Robolectric tests of app-wide behavior. Each test drives MyApplication or a screen through
 * broadcasts or calls, then idles the main looper so that posted work runs. It then checks toasts,
 * started intents, logs, dialogs and finished activities. The update test downloads from the
 * shared local server in Support.
 */
package com.melberex.rescue;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.melberex.rescue.ui.activities.LoginActivity;
import com.melberex.rescue.ui.activities.PushSettingActivity;
import com.melberex.rescue.ui.activities.TextSizeActivity;
import com.melberex.rescue.ui.appupdate.UpdateApkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static com.melberex.rescue.Support.click;
import static com.melberex.rescue.Support.nextStarted;
import static com.melberex.rescue.Support.server;
import static com.melberex.rescue.Support.texts;
import static com.melberex.rescue.Support.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Re-login broadcast, network logging, app update, MyApplication's calls. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

    /**
     * The app's toasts carry a custom view, so the text is read from its tv_msg view.
     */
    private static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_msg)).getText().toString();
    }

    @Test
    public void reloginBroadcastToastsOpensLoginAndClosesTheOtherScreens() {
        Activity open = Robolectric.buildActivity(PushSettingActivity.class).setup().get();
        // The broadcast is sent with the JPUSH_MESSAGE permission, so only receivers that hold
        // that permission get it.
        app.sendBroadcast(new Intent("relogin_action").putExtra("msg", "账号已在其他设备登录"),
                com.melberex.rescue.Manifest.permission.JPUSH_MESSAGE);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("账号已在其他设备登录", toastText());
        Intent login = nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login intent must carry NEW_TASK, the flag needed when an activity is started from a
        // context that is not an activity.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // The screen that was open before the broadcast must be finishing as well.
        assertTrue(open.isFinishing());
    }

    @Test
    public void networkChangesAreLogged() {
        // The first broadcast runs with Robolectric's default connected network, and the second
        // runs after the active network is cleared. The check below requires the two messages in
        // that order, each followed by the separator.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(ConnectivityManager.class);
        shadowOf(manager).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder logged = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MyApplication")) {
            logged.append(item.msg).append('|');
        }
        assertTrue(logged.toString(), logged.toString().contains("net is available|net is not available|"));
    }

    @Test
    public void updateNoticeDownloadsWithProgressThenAsksToInstall() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity host = Robolectric.buildActivity(PushSettingActivity.class).setup().get();
        new UpdateApkManager(host, false).showNoticeDialog("修复若干问题", "1.1",
                "http://127.0.0.1:" + server().port() + "/app/update/rescue-1.1.apk", "rescue-1.1.apk");
        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        // texts joins the visible TextViews with |, so this checks that the title and the notes
        // appear in that order.
        assertTrue(texts(notice.getWindow().getDecorView()).contains("新版本(1.1)|修复若干问题|"));
        click(notice.getButton(AlertDialog.BUTTON_POSITIVE));
        AlertDialog download = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(download.getWindow().getDecorView()).contains("下载安装包"));

        // The host finishing marks the end of the download. waitFor idles the looper so that the
        // progress and finish callbacks run.
        waitFor(host::isFinishing);
        // At least one view must show a whole percent, such as |100%|.
        assertTrue(texts(download.getWindow().getDecorView()).matches(".*\\|\\d+%\\|.*"));
        Intent install = nextStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        assertEquals("rescue-1.1.apk", apk.getName());
        // A non-empty file under the given name shows that the bytes were saved, not just that the
        // intent was sent.
        assertTrue(apk.length() > 0);
    }

    @Test
    public void applicationDialsToastsAndClosesEveryTrackedScreen() {
        // ACTION_DIAL only opens the dialer with the number filled in; it places no call.
        app.doCall("10086");
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
        assertTrue((dial.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        app.toast("已保存");
        assertEquals("已保存", toastText());
        Toast toast = ShadowToast.getLatestToast();
        assertEquals(Gravity.TOP, toast.getGravity());
        // Toasts sit at the top, a quarter of the screen height down: a screen 1280 pixels tall
        // gives an offset of 320.
        assertEquals(app.getResources().getDisplayMetrics().heightPixels / 4, toast.getYOffset());

        Activity first = Robolectric.buildActivity(TextSizeActivity.class).setup().get();
        Activity second = Robolectric.buildActivity(PushSettingActivity.class).setup().get();
        app.exitAllActivity();
        assertTrue(first.isFinishing() && second.isFinishing());
        // A screen created after the first exitAllActivity is still tracked, and the next call
        // closes it.
        Activity later = Robolectric.buildActivity(TextSizeActivity.class).setup().get();
        app.exitAllActivity();
        assertTrue(later.isFinishing());
    }
}
