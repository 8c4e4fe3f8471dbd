/*
 * Tests the screens reached after login: the settings tab's switches and rows, changing the
 * password, push settings, and adding a custom category. login returns the Intent for the home
 * screen, which launch builds. started asserts which screen the last action opened. Preferences
 * are read and written directly, both to check what a switch stores and to seed state before a
 * screen is built.
 */
package com.melberex.rescue.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.jsecode.library.helper.SharedPreferencesHelper;
import com.jsecode.library.utils.GsonUtils;
import com.melberex.rescue.entities.response.CategoryResp;
import com.melberex.rescue.R;
import com.melberex.rescue.ui.activities.AddCustCategoryActivity;
import com.melberex.rescue.ui.activities.ChangePwdActivity;
import com.melberex.rescue.ui.activities.HomeActivity;
import com.melberex.rescue.ui.activities.LoginActivity;
import com.melberex.rescue.ui.activities.PushSettingActivity;
import com.melberex.rescue.ui.activities.TextSizeActivity;
import com.melberex.rescue.ui.activities.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.melberex.rescue.Support.click;
import static com.melberex.rescue.Support.launch;
import static com.melberex.rescue.Support.login;
import static com.melberex.rescue.Support.nextStarted;
import static com.melberex.rescue.Support.waitFor;
import static com.melberex.rescue.Support.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Adding a custom category, the settings tab, change password, push settings. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Default preferences of the test application, the same store the app reads at launch.
     */
    private final SharedPreferencesHelper prefs = SharedPreferencesHelper.getDefaultInstance(RuntimeEnvironment.getApplication());

    /**
     * Compares class names of the next started Intent, so each row click must start exactly the
     * screen named.
     */
    private static void started(Class<? extends Activity> screen) {
        assertEquals(screen.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void settingsShowTheNameSwitchesRowsAndLogout() {
        HomeActivity home = launch(HomeActivity.class, login("admin", "123456")).get();
        ((TabLayout) home.findViewById(R.id.mainActivity_tabs)).getTabAt(2).select();
        // The settings tab's views exist only after the tab is selected, so the test waits for
        // them.
        waitFor(() -> home.findViewById(R.id.tv_name) != null);
        assertEquals("管理员", ((TextView) home.findViewById(R.id.tv_name)).getText().toString());
        CheckBox autoLogin = home.findViewById(R.id.cb_auto_login_switch);
        // Login stored auto_login as true, and the switch mirrors it.
        assertTrue(autoLogin.isChecked());
        autoLogin.setChecked(false);
        // Unchecking writes at once, before any other action.
        assertFalse(prefs.getBoolean("auto_login", true));
        CheckBox push = home.findViewById(R.id.cb_push_switch);
        // The push-settings row stays hidden while push is off.
        assertEquals(View.GONE, home.findViewById(R.id.ll_push_setting).getVisibility());
        push.setChecked(true);
        assertTrue(prefs.getBoolean("pref_push", false));

        click(home.findViewById(R.id.ll_change_password));
        started(ChangePwdActivity.class);
        click(home.findViewById(R.id.ll_text_size_setting));
        started(TextSizeActivity.class);
        click(home.findViewById(R.id.ll_logout));
        started(LoginActivity.class);
        assertTrue(home.isFinishing());
        // Logout writes an empty password rather than removing the key.
        assertEquals("", prefs.getString("login_password"));

        // with auto-login off, the next start asks to log in
        prefs.putString("login_password", "123456");
        // auto_login is still false from above, so even with the password restored the welcome
        // screen routes to login.
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        started(LoginActivity.class);
    }

    @Test
    public void pushSettingsOpenFromTheirRowWhenPushIsOn() {
        // Push is on before home is built, so the settings tab shows the push-settings row.
        prefs.putBoolean("pref_push", true);
        HomeActivity home = launch(HomeActivity.class, login("admin", "123456")).get();
        ((TabLayout) home.findViewById(R.id.mainActivity_tabs)).getTabAt(2).select();
        waitFor(() -> home.findViewById(R.id.ll_push_setting) != null);
        click(home.findViewById(R.id.ll_push_setting));
        // Built from the started Intent so the screen receives whatever that Intent carries.
        PushSettingActivity pushSettings = Robolectric.buildActivity(PushSettingActivity.class, nextStarted()).setup().get();
        assertEquals("推送设置", ((Toolbar) pushSettings.findViewById(R.id.toolbar)).getTitle());
    }

    @Test
    public void changePasswordEnablesConfirmWithBothFieldsAndShowsTheServersAnswer() {
        // Logs in as editor so that the password change below belongs to that account.
        login("editor", "editor1");
        ChangePwdActivity screen = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
        EditText oldPwd = screen.findViewById(R.id.et_old_pwd);
        EditText newPwd = screen.findViewById(R.id.et_new_pwd);
        View confirm = screen.findViewById(R.id.btn_confirm);
        // Confirm is enabled only while both fields are non-empty; one filled field is not enough.
        assertFalse(confirm.isEnabled());
        oldPwd.setText("wrong");
        assertFalse(confirm.isEnabled());
        newPwd.setText("editor2");
        assertTrue(confirm.isEnabled());
        click(confirm);
        // A wrong old password is refused by the server's answer, shown as a toast.
        waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        oldPwd.setText("");
        // Clearing a field disables confirm again.
        assertFalse(confirm.isEnabled());
        oldPwd.setText("editor1");
        click(confirm);
        // A successful change returns to the login screen and closes this one.
        waitForStart(LoginActivity.class);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        // Logging in with the new password must now succeed.
        login("editor", "editor2");
    }

    @Test
    public void addCustomCategoryRequiresNameAndFirstKeywordsAndReachesTheNextLogin() {
        login("test", "test123");
        AddCustCategoryActivity screen = Robolectric.buildActivity(AddCustCategoryActivity.class).setup().get();
        EditText name = screen.findViewById(R.id.et_name);
        EditText first = screen.findViewById(R.id.et_first_keyword);
        // The name is checked before the first keywords, each refusal set as that field's error.
        click(screen.findViewById(R.id.btn_confirm));
        assertEquals("请输入分类名称", name.getError().toString());
        name.setText("供暖保障");
        click(screen.findViewById(R.id.btn_confirm));
        assertEquals("请输入一级关键词", first.getError().toString());
        first.setText("供暖 暖气");
        click(screen.findViewById(R.id.btn_confirm));
        waitFor(screen::isFinishing);
        // Finishes with RESULT_OK, which the screen that opened it receives.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());

        // the next login brings it into the custom grid; once selected it is a news tab
        Intent home = login("test", "test123");
        // After the next login, the stored categories include the new one, with an empty second
        // keyword.
        CategoryResp.NewsCategoryList list = GsonUtils.fromJson(prefs.getString("news_category"), CategoryResp.NewsCategoryList.class);
        for (CategoryResp.NewsCategory category : list.getNewsCategories()) {
            if ("供暖保障".equals(category.getName())) {
                assertEquals("", category.getSecond_keyword());
                // Selecting it in the stored JSON before home launches makes home build it as a
                // tab.
                category.setSelected(true);
            }
        }
        prefs.putString("news_category", GsonUtils.toJson(list));
        HomeActivity activity = launch(HomeActivity.class, home).get();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        // The selected custom category becomes the last news tab.
        assertEquals("供暖保障", tabs.getTabAt(tabs.getTabCount() - 1).getText());
    }
}
