/*
 * Drives the welcome and login screens under Robolectric against the server prepared in setUp, and
 * checks what login leaves in the default shared preferences. Stored news categories are read back
 * through storedCategories, which parses the JSON under "news_category". They are compared as
 * short string keys built by key, so their order and the merge of local with server categories can
 * be asserted as plain lists. Other tests tap the login background until the server address dialog
 * opens, and toggle the password eye.
 */
package com.melberex.rescue.ui;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CheckBox;
import android.widget.EditText;

import com.jsecode.library.helper.SharedPreferencesHelper;
import com.melberex.rescue.MyApplication;
import com.melberex.rescue.R;
import com.melberex.rescue.entities.response.CategoryResp;
import com.melberex.rescue.entities.response.CategoryResp.NewsCategory;
import com.melberex.rescue.ui.activities.HomeActivity;
import com.melberex.rescue.ui.activities.LoginActivity;
import com.melberex.rescue.ui.activities.WelcomeActivity;
import com.jsecode.library.utils.GsonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.melberex.rescue.Support.click;
import static com.melberex.rescue.Support.login;
import static com.melberex.rescue.Support.server;
import static com.melberex.rescue.Support.waitFor;
import static com.melberex.rescue.Support.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The start, login with the category merge, the hidden server address, the password eye. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Helper over the application's default preferences; tests seed it before building a screen
     * and read it after.
     */
    SharedPreferencesHelper prefs;

    @Before
    public void setUp() {
        // Called before any screen is built, so requests made during activity setup find the test
        // server in place.
        server();
        prefs = SharedPreferencesHelper.getDefaultInstance(RuntimeEnvironment.getApplication());
    }

    private List<NewsCategory> storedCategories() {
        // Parses again on every call, so a loop that calls this once per index reads the stored
        // state each time rather than a cached list.
        return GsonUtils.fromJson(prefs.getString("news_category"), CategoryResp.NewsCategoryList.class).getNewsCategories();
    }

    private static String key(NewsCategory c) {
        // News type 1 is keyed by tag id, type 2 by id with "sys", any other type by id with
        // "cust". For example, type 1 with tag 102 gives "hot102", and type 2 with id 2 gives
        // "sys2".
        return c.getNewsType() == 1 ? "hot" + c.getTag_id() : (c.getNewsType() == 2 ? "sys" : "cust") + c.getId();
    }

    @Test
    public void startWithoutSavedLoginOpensLogin() {
        // setup() runs the welcome screen through create, start and resume. With no login keys
        // written, it must route to the login screen.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        waitForStart(LoginActivity.class);
        // A finishing welcome screen shows that it hands off rather than staying under the login
        // screen.
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void startWithSavedLoginLogsInSilentlyAndOpensHome() {
        // All three keys are written: a saved name and password, plus the auto-login flag.
        prefs.putString("login_name", "admin");
        prefs.putString("login_password", "123456");
        prefs.putBoolean("auto_login", true);
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        waitForStart(HomeActivity.class);
        assertEquals("管理员", MyApplication.getInstance().getName());
        // Silent login also fetched and stored the eight categories the server offers.
        assertEquals(8, storedCategories().size());
    }

    @Test
    public void loginRefusesEmptyFieldsThenShowsTheServersMessage() {
        // Each press checks one field more: an empty name first, then an empty password, and only
        // then a server round trip.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText name = login.findViewById(R.id.et_username);
        EditText password = login.findViewById(R.id.et_password);
        click(login.findViewById(R.id.btn_login));
        assertEquals("请输入用户名", name.getError().toString());
        name.setText("admin");
        click(login.findViewById(R.id.btn_login));
        assertEquals("请输入密码", password.getError().toString());
        password.setText("wrong");
        click(login.findViewById(R.id.btn_login));
        // The server's answer arrives asynchronously, so the test polls for its toast instead of
        // asserting right away.
        waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // No token and an unfinished screen show that a refused login stores nothing and stays
        // put.
        assertNull(MyApplication.getInstance().getToken());
        assertFalse(login.isFinishing());
    }

    @Test
    public void firstLoginStoresTheServersCategoriesInOrder() {
        login("admin", "123456");
        assertTrue(MyApplication.getInstance().getToken().length() > 0);
        assertTrue(prefs.getBoolean("auto_login", false));
        List<String> keys = new ArrayList<>();
        // Each category's newsSort must equal its index, so a first login writes sort values 0, 1,
        // 2 … in list order.
        for (int i = 0; i < storedCategories().size(); i++) {
            NewsCategory c = storedCategories().get(i);
            keys.add(key(c));
            assertEquals(i, c.getNewsSort());
        }
        // hot topics selected first, then the type "1" system modules and the user's own
        assertEquals(Arrays.asList("hot101", "hot102", "hot103", "sys1", "sys2", "sys3", "cust201", "cust202"),
                keys.subList(0, 8));
        // Only the first hot topic is selected, and sys1 at index 3 is not, so the selection
        // follows the type and not the position.
        assertTrue(storedCategories().get(0).isSelected());
        assertFalse(storedCategories().get(3).isSelected());
    }

    @Test
    public void loginKeepsStoredCategoriesDropsGoneOnesAndAddsNewOnes() {
        // Stored and selected at sort 0. The server also returns it, so after login it must keep
        // its first place and its selection.
        NewsCategory keptSys = new NewsCategory(2, true, "2", "环境保护", "2", "1");
        keptSys.setNewsSort(0);
        // Not offered by the server, so the merge must drop it; its key "hot999" is absent from
        // the expected list.
        NewsCategory gone = new NewsCategory(1, true, "已下线", "999");
        // Unselected with sort 5; the merge must keep both values rather than take the server's.
        NewsCategory keptHot = new NewsCategory(1, false, "冬季供暖", "102");
        keptHot.setNewsSort(5);
        CategoryResp.NewsCategoryList local = new CategoryResp.NewsCategoryList();
        local.setNewsCategories(new ArrayList<>(Arrays.asList(keptSys, gone, keptHot)));
        prefs.putString("news_category", GsonUtils.toJson(local));

        login("admin", "123456");

        List<NewsCategory> stored = storedCategories();
        List<String> keys = new ArrayList<>();
        for (NewsCategory c : stored) {
            keys.add(key(c));
        }
        // Stored entries that survive come first in their stored order (sys2, hot102). The
        // server's other categories follow in the server's order, and the dropped one leaves no
        // gap.
        assertEquals(Arrays.asList("sys2", "hot102", "hot101", "hot103", "sys1", "sys3", "cust201", "cust202"), keys);
        assertTrue(stored.get(0).isSelected());
        assertFalse(stored.get(1).isSelected());
        // Unlike a first login, a kept category keeps its own sort value (5) even though it now
        // sits at index 1.
        assertEquals(5, stored.get(1).getNewsSort());
    }

    @Test
    public void tapsOnTheLoginBackgroundOpenTheServerAddressEditor() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        int taps = 0;
        // The cap of 20 taps ends the loop when no dialog ever shows, so the test fails on the
        // count instead of hanging.
        while (ShadowDialog.getLatestDialog() == null && taps < 20) {
            click(login.findViewById(R.id.parent));
            taps++;
        }
        // Exactly eight taps open the editor; a dialog after fewer or more taps fails here.
        assertEquals(8, taps);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's input has no id used here, so it is found by walking the decor view.
        EditText input = findEditText(dialog.getWindow().getDecorView());
        // The editor opens filled with the current server address.
        assertEquals("http://server.example/app/", input.getText().toString());
        // Points the address at the local test server's port.
        input.setText("http://127.0.0.1:" + server().port() + "/app/");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> !dialog.isShowing());
        // The new address is saved under "server_host" once the positive button is pressed.
        assertEquals("http://127.0.0.1:" + server().port() + "/app/", prefs.getString("server_host"));
    }

    /**
     * Depth-first search in child order: returns the first EditText found, or null when the tree
     * holds none.
     */
    private static EditText findEditText(android.view.View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theEyeShowsAndHidesThePassword() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText password = login.findViewById(R.id.et_password);
        CheckBox eye = login.findViewById(R.id.cb_visible);
        password.setText("secret");
        // Checking the eye switches to a method that shows the text. The selection at 6, the
        // length of "secret", shows that the cursor stays at the end.
        eye.setChecked(true);
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        assertEquals(6, password.getSelectionStart());
        eye.setChecked(false);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
    }
}
