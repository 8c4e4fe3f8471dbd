/*
 * Drives the news detail screen, the favourites tab of Home and the text size screen under
 * Robolectric, checking what they show and, through server(), the favourites each leaves stored
 * for the user. Login comes first in the favourite tests, since their add, remove and list calls
 * carry the session token. Detail screens are built from a news entity parsed with Gson, and the
 * text size chosen on its own screen is read from shared preferences by each new detail. Answers
 * arrive asynchronously, so checks wait on a condition instead of asserting at once.
 */
package com.melberex.rescue.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.jsecode.library.helper.SharedPreferencesHelper;
import com.jsecode.library.utils.GsonUtils;
import com.melberex.rescue.MyApplication;
import com.melberex.rescue.R;
import com.melberex.rescue.entities.response.NewsResp;
import com.melberex.rescue.ui.activities.HomeActivity;
import com.melberex.rescue.ui.activities.NewsDetail;
import com.melberex.rescue.ui.activities.TextSizeActivity;
import com.melberex.rescue.ui.fragments.FavoritesFragment;
import com.melberex.rescue.widgets.CustomListView2;
import com.jsecode.library.ui.base.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import static com.melberex.rescue.Support.click;
import static com.melberex.rescue.Support.launch;
import static com.melberex.rescue.Support.login;
import static com.melberex.rescue.Support.post;
import static com.melberex.rescue.Support.rows;
import static com.melberex.rescue.Support.sendNow;
import static com.melberex.rescue.Support.server;
import static com.melberex.rescue.Support.texts;
import static com.melberex.rescue.Support.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The news detail with its favourite, the favourites tab, the text size. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    /**
     * Parses the entity from JSON so fields are filled under their wire names; only id and
     * level_id vary between callers.
     */
    private static NewsResp.NewsEntity news(String id, int level) {
        return GsonUtils.fromJson("{\"id\":\"" + id + "\",\"title\":\"暴雨预警\",\"content\":\"正文\","
                + "\"pub_time\":\"2026-11-05 08:30:00\",\"source_id\":5,\"level_id\":" + level
                + ",\"source_url\":\"http://news.example/1\"}", NewsResp.NewsEntity.class);
    }

    /**
     * Puts the entity into the start intent with transferIntent and runs the activity through its
     * full startup, so it has read the entity and the stored text size before it is returned.
     */
    private static NewsDetail detail(NewsResp.NewsEntity entity) {
        return Robolectric.buildActivity(NewsDetail.class, BaseActivity.transferIntent(
                RuntimeEnvironment.getApplication(), NewsDetail.class, entity)).setup().get();
    }

    @Test
    public void detailShowsTheItemChecksItsFavouriteAndAddsAndRemovesIt() {
        login("test", "test123");
        NewsDetail detail = detail(news("1011", -1));
        assertEquals("暴雨预警", ((android.widget.TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        String shown = texts(detail.findViewById(R.id.activity_news_detail));
        // texts puts a '|' after each piece of text; the expected parts show source_id 5 and
        // level_id -1 turned into labels and pub_time cut to minutes.
        assertTrue(shown, shown.contains("微博|2026-11-05 08:30|") && shown.contains("负面|") && shown.contains("http://news.example/1|"));
        // On open the detail asks whether the item is already a favourite and toasts the answer,
        // false here.
        waitFor(() -> "false".equals(ShadowToast.getTextOfLatestToast()));

        Toolbar toolbar = detail.findViewById(R.id.toolbar);
        // Menu item 1002 toggles the favourite: the first press adds 1011 for the logged-in user.
        toolbar.getMenu().performIdentifierAction(1002, 0);
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Collections.singletonList("1011"), server().favoritesOf("test"));
        // The second press waits for item 1002 to be in the menu again after the add; that press
        // removes the favourite.
        waitFor(() -> toolbar.getMenu().findItem(1002) != null);
        toolbar.getMenu().performIdentifierAction(1002, 0);
        waitFor(() -> "已取消".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server().favoritesOf("test").isEmpty());
    }

    @Test
    public void storedTextSizeIsChosenOnItsScreenAndAppliedToTheDetail() {
        // Nothing is stored yet, so the screen falls back to size 2, the same default getInt is
        // given below.
        TextSizeActivity sizes = Robolectric.buildActivity(TextSizeActivity.class).setup().get();
        RadioGroup group = sizes.findViewById(R.id.rg_text_size);
        assertEquals(R.id.rb_text_size_2, group.getCheckedRadioButtonId());
        ((RadioButton) sizes.findViewById(R.id.rb_text_size_4)).performClick();
        // A click stores the button's index at once, with no separate save step.
        assertEquals(4, SharedPreferencesHelper.getDefaultInstance(sizes).getInt("text_size", 2));
        // A detail opened after the choice reads it: index 4 gives a text zoom of 200, and index 0
        // below gives 50.
        assertEquals(200, ((WebView) detail(news("1001", 0)).findViewById(R.id.webview)).getSettings().getTextZoom());

        ((RadioButton) sizes.findViewById(R.id.rb_text_size_0)).performClick();
        assertEquals(50, ((WebView) detail(news("1001", 0)).findViewById(R.id.webview)).getSettings().getTextZoom());
    }

    /**
     * Finds the favourites fragment among those Home holds, failing the test with a clear message
     * when none is attached.
     */
    private static FavoritesFragment favourites(HomeActivity home) {
        for (android.support.v4.app.Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FavoritesFragment) {
                return (FavoritesFragment) fragment;
            }
        }
        throw new AssertionError("no favourites tab");
    }

    @Test
    public void favouritesTabListsRemovesOnLongPressAndClearsFromTheMenu() {
        Intent intent = login("test", "test123");
        String token = MyApplication.getInstance().getToken();
        // An empty id is removed first so the list starts empty and the two adds below are all the
        // tab shows.
        post("favorites/remove", token, "id=");
        post("favorites/add", token, "id=1003");
        post("favorites/add", token, "id=1020");
        ActivityController<HomeActivity> controller = launch(HomeActivity.class, intent);
        HomeActivity home = controller.get();
        ((TabLayout) home.findViewById(R.id.mainActivity_tabs)).getTabAt(1).select();
        // Tab 1 of the bottom bar, selected above, is favourites; its fragment's view holds the
        // list.
        View tab = favourites(home).getView();
        waitFor(() -> rows(tab) == 2);
        ListView shown = tab.findViewById(R.id.listView);
        // Rows keep the order the favourites were added in, 1003 first.
        assertEquals("1003", ((NewsResp.NewsEntity) shown.getItemAtPosition(0)).getId());

        // the footer row holds no favourite: a long press on it asks nothing
        Dialog before = ShadowDialog.getLatestDialog();
        // Position 2 is the footer after the two favourites, and no row view is passed.
        shown.getOnItemLongClickListener().onItemLongClick(shown, null, 2, 0);
        // The same latest dialog means no confirm was opened for the footer.
        assertSame(before, ShadowDialog.getLatestDialog());

        // A long press on the first row opens a confirm; its positive button removes 1003 on the
        // server, leaving 1020.
        shown.getOnItemLongClickListener().onItemLongClick(shown, shown.getChildAt(0), 0, 0);
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        waitFor(() -> rows(tab) == 1);
        assertEquals(Arrays.asList("1020"), server().favoritesOf("test"));

        // after Home is recreated (a rotation), clearing reloads the tab that is shown
        controller.recreate();
        // Recreation replaces Home and its fragments, so the tab and its view are looked up again
        // rather than reused.
        HomeActivity recreated = controller.get();
        View tabNow = favourites(recreated).getView();
        waitFor(() -> rows(tabNow) == 1);
        Toolbar toolbar = recreated.findViewById(R.id.toolbar);
        // While the favourites tab is shown, item 1002 of Home's menu clears the favourites; its
        // confirm must empty the list of the new fragment.
        waitFor(() -> toolbar.getMenu().findItem(1002) != null);
        toolbar.getMenu().performIdentifierAction(1002, 0);
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        waitFor(() -> rows(tabNow) == 0);
        assertTrue(server().favoritesOf("test").isEmpty());

        // a refresh answered after the user left Home finds no view and is dropped
        FavoritesFragment fragment = favourites(recreated);
        // The refresh is started while Home is stopped, Home is then destroyed, and only after
        // that does the main looper run and deliver the answer; the test passes only if that late
        // answer does not throw.
        controller.pause().stop();
        sendNow(() -> fragment.fetchData(CustomListView2.REFRESH));
        controller.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment's view is gone, so the answer had nothing left to fill.
        assertNull(fragment.getView());
    }
}
