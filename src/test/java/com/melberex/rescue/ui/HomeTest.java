/*
 * Drives Home after logging in as admin: its three bottom tabs and the toolbar menu each tab sets,
 * the push registration sent to the server, the news tabs built from the stored categories with
 * their paging, refresh and error retry, and the category editor in Home's panel. Helpers pick
 * fragments out of the fragment managers by type, and newsTab selects a pager tab and returns the
 * view of the tab fragment then marked visible. The editor and the tab strip share the category
 * list stored as JSON under news_category in default shared preferences, which stored() reads back
 * to check each save.
 */
package com.melberex.rescue.ui;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.jsecode.library.helper.SharedPreferencesHelper;
import com.jsecode.library.utils.GsonUtils;
import com.melberex.rescue.MyApplication;
import com.melberex.rescue.R;
import com.melberex.rescue.entities.response.CategoryResp;
import com.melberex.rescue.entities.response.CategoryResp.NewsCategory;
import com.melberex.rescue.ui.activities.AddCustCategoryActivity;
import com.melberex.rescue.ui.activities.HomeActivity;
import com.melberex.rescue.ui.activities.SearchActivity;
import com.melberex.rescue.ui.fragments.HomeFragment;
import com.melberex.rescue.ui.fragments.HomeTabFragment;
import com.melberex.rescue.widgets.CustomListView2;
import com.melberex.rescue.widgets.DragSortGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

import static com.melberex.rescue.Support.click;
import static com.melberex.rescue.Support.launch;
import static com.melberex.rescue.Support.login;
import static com.melberex.rescue.Support.nextStarted;
import static com.melberex.rescue.Support.rows;
import static com.melberex.rescue.Support.sendNow;
import static com.melberex.rescue.Support.server;
import static com.melberex.rescue.Support.texts;
import static com.melberex.rescue.Support.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home with its tabs and menus, push registration, the news tabs, the category editor. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Logs in as admin and launches Home with the intent login returns.
     */
    private static HomeActivity home() {
        return launch(HomeActivity.class, login("admin", "123456")).get();
    }

    /**
     * Keeps the fragments of the given type, in the order of the manager's list.
     */
    private static <T extends Fragment> List<T> fragments(List<Fragment> all, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Fragment fragment : all) {
            if (type.isInstance(fragment)) {
                found.add(type.cast(fragment));
            }
        }
        return found;
    }

    private static HomeFragment homeFragment(HomeActivity home) {
        // Takes the first HomeFragment; get(0) throws IndexOutOfBoundsException if Home holds
        // none.
        return fragments(home.getSupportFragmentManager().getFragments(), HomeFragment.class).get(0);
    }

    /** The news tab shown at the given position of HomeFragment's pager. */
    private static View newsTab(HomeActivity home, int position) {
        HomeFragment fragment = homeFragment(home);
        ((TabLayout) fragment.getView().findViewById(R.id.tabs)).getTabAt(position).select();
        // The pager keeps neighbouring tabs alive, so the shown one is picked by its user visible
        // hint, which the pager sets on the current page.
        for (HomeTabFragment tab : fragments(fragment.getChildFragmentManager().getFragments(), HomeTabFragment.class)) {
            if (tab.getUserVisibleHint()) {
                return tab.getView();
            }
        }
        throw new AssertionError("no visible tab");
    }

    /**
     * Reads back the categories the editor saves, in their saved order.
     */
    private static List<NewsCategory> stored() {
        return GsonUtils.fromJson(SharedPreferencesHelper.getDefaultInstance(RuntimeEnvironment.getApplication())
                .getString("news_category"), CategoryResp.NewsCategoryList.class).getNewsCategories();
    }

    @Test
    public void homeHasThreeBottomTabsEachWithItsToolbarAndMenu() {
        HomeActivity home = home();
        TabLayout bottom = home.findViewById(R.id.mainActivity_tabs);
        // Each tab label is followed by '|'.
        assertEquals("首页|收藏|设置|", texts(bottom));
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        // Item 1001, search, and the logo text are shown on the first tab but not on the
        // favourites tab.
        assertEquals("搜索", toolbar.getMenu().findItem(1001).getTitle());
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_logo_text).getVisibility());

        bottom.getTabAt(1).select();
        // The toolbar's menu is rebuilt after the switch, so the check waits for the favourites
        // tab's item 1002.
        waitFor(() -> toolbar.getMenu().findItem(1002) != null);
        assertEquals("收藏", toolbar.getTitle());
        assertNull(toolbar.getMenu().findItem(1001));
        assertEquals(View.GONE, home.findViewById(R.id.iv_logo_text).getVisibility());

        bottom.getTabAt(2).select();
        waitFor(() -> "设置".equals(String.valueOf(toolbar.getTitle())));
        // The settings tab leaves the menu empty.
        assertEquals(0, toolbar.getMenu().size());

        bottom.getTabAt(0).select();
        waitFor(() -> toolbar.getMenu().findItem(1001) != null);
        toolbar.getMenu().performIdentifierAction(1001, 0);
        // The search item starts SearchActivity.
        assertEquals(SearchActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void homeRegistersThePushIdForTheLoggedInUser() {
        HomeActivity home = home();
        String id = JPushInterface.getRegistrationID(home);
        // The push library must have produced a non-empty id, and the server must come to hold it
        // for admin; the wait covers that request.
        assertTrue(id.length() > 0);
        waitFor(() -> id.equals(server().registrationIdOf("admin")));
    }

    @Test
    public void newsTabsShowAllNewsThenOneTabPerSelectedCategory() {
        HomeActivity home = home();
        // The first tab shows all news; each category marked selected follows in stored order.
        assertEquals("全部|国庆出行|冬季供暖|食品安全|", texts(homeFragment(home).getView().findViewById(R.id.tabs)));
        View all = newsTab(home, 0);
        // The first page is 20 rows and the footer offers more.
        waitFor(() -> rows(all) == 20);
        assertTrue(texts(all).contains("查看更多"));
        View heating = newsTab(home, 2);
        // Each tab loads its own list, four rows for this category.
        waitFor(() -> rows(heating) == 4);

        // a new view of the same Home holds each tab once
        HomeFragment fragment = homeFragment(home);
        // Detaching and attaching rebuilds the fragment's view; the tab strip must not gain a
        // second copy of each tab.
        home.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        home.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        assertEquals("全部|国庆出行|冬季供暖|食品安全|", texts(fragment.getView().findViewById(R.id.tabs)));

        // a selected custom category whose first keywords are blank gets its tab too
        List<NewsCategory> categories = stored();
        // Category 201 is changed in the stored list: marked selected, with a first keyword of one
        // space.
        for (NewsCategory c : categories) {
            if ("201".equals(c.getId())) {
                c.setFirst_keyword(" ");
                c.setSelected(true);
            }
        }
        CategoryResp.NewsCategoryList list = new CategoryResp.NewsCategoryList();
        list.setNewsCategories(categories);
        SharedPreferencesHelper.getDefaultInstance(home).putString("news_category", GsonUtils.toJson(list));
        // A new Home reads the edited list, and the blank keyword still gives 201 a tab, placed
        // after the others.
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals("全部|国庆出行|冬季供暖|食品安全|交通安全|", texts(homeFragment(again).getView().findViewById(R.id.tabs)));
    }

    @Test
    public void newsTabPagesLoadMoreAtTheEndAndRefreshReplaces() throws Exception {
        ActivityController<HomeActivity> controller = launch(HomeActivity.class, login("admin", "123456"));
        HomeActivity home = controller.get();
        View all = newsTab(home, 0);
        waitFor(() -> rows(all) == 20);
        ListView list = all.findViewById(R.id.listView);
        String firstTitle = ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString();
        // AbsListView offers no getter for its scroll listener, so it is read by reflection to
        // drive paging without real scrolling.
        Field field = AbsListView.class.getDeclaredField("mOnScrollListener");
        field.setAccessible(true);
        AbsListView.OnScrollListener scroll = (AbsListView.OnScrollListener) field.get(list);
        // First visible 15 plus 6 visible rows puts the last shown row at the list's count, the
        // end; the idle state then starts the next page.
        scroll.onScroll(list, 15, 6, list.getCount());
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // While the page loads, the footer says so.
        assertTrue(texts(all).contains("正在加载"));
        // The second page is appended, 20 + 7 = 27 rows, and the footer offers more again.
        waitFor(() -> rows(all) == 27);
        assertTrue(texts(all).contains("查看更多"));

        HomeTabFragment tab = fragments(homeFragment(home).getChildFragmentManager().getFragments(), HomeTabFragment.class).get(0);
        // A refresh drops the appended rows and loads the first page again: 20 rows with the same
        // first title.
        tab.fetchData(CustomListView2.REFRESH);
        waitFor(() -> rows(all) == 20);
        assertEquals(firstTitle, ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());

        // a refresh answered after the user left Home finds no view and is dropped
        controller.pause().stop();
        // As in the favourites tab, the answer to a refresh started while Home is stopped is
        // delivered only after Home is destroyed, and that delivery must not throw.
        sendNow(() -> tab.fetchData(CustomListView2.REFRESH));
        controller.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(tab.getView());
    }

    @Test
    public void aFailedFirstLoadShowsTheErrorStateAndItsRetryLoads() {
        Intent intent = login("admin", "123456");
        String token = MyApplication.getInstance().getToken();
        // Login leaves a valid token; replacing it makes the news tab's first load fail as
        // expired.
        MyApplication.getInstance().setToken("expired");
        HomeActivity home = launch(HomeActivity.class, intent).get();
        View all = newsTab(home, 0);
        View error = all.findViewById(R.id.iv_load_err);
        // The error image appears, with a toast saying the login has expired.
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
        // With the real token back, a click on the error image retries; the load fills 20 rows and
        // hides the image.
        MyApplication.getInstance().setToken(token);
        click(error);
        waitFor(() -> rows(all) == 20);
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void categoryEditorMovesDeletesAndReordersAndSavesEachChange() {
        HomeActivity home = home();
        View panel = homeFragment(home).getView();
        // The add button opens the category editor panel.
        click(panel.findViewById(R.id.iv_add));
        assertEquals(View.VISIBLE, panel.findViewById(R.id.rl_add_category).getVisibility());
        DragSortGridView selected = panel.findViewById(R.id.activity_grid_view_sort_main);
        GridView hot = panel.findViewById(R.id.hot_gridview);
        GridView sys = panel.findViewById(R.id.sys_gridview);
        GridView cust = panel.findViewById(R.id.cust_gridview);
        assertEquals(View.GONE, panel.findViewById(R.id.tv_hot_label).getVisibility());
        // Three system modules are unselected; the custom grid holds two categories and the "+"
        // placeholder.
        assertEquals(3, sys.getAdapter().getCount());
        assertEquals(3, cust.getAdapter().getCount());

        // a system module moves to the selected grid and is saved with its place
        sys.performItemClick(null, 0, 0);
        // Tapping system module 1 moves it to the end of the selected grid and saves at once: it
        // is stored fourth, selected, with newsSort 3, its index among the selected.
        assertEquals(4, selected.getAdapter().getCount());
        assertEquals(2, sys.getAdapter().getCount());
        NewsCategory moved = stored().get(3);
        assertEquals("1", moved.getId());
        assertTrue(moved.isSelected());
        assertEquals(3, moved.getNewsSort());

        // a custom category moves too; the "+" placeholder is never saved
        cust.performItemClick(null, 0, 0);
        // Custom category 201 was first and moves the same way, leaving 202 and the placeholder.
        assertEquals(2, cust.getAdapter().getCount());
        // Hot tags, newsType 1, are keyed by tag_id and all others by id; a stored placeholder has
        // no id and would fail here.
        for (NewsCategory c : stored()) {
            assertTrue(c.getNewsType() == 1 ? c.getTag_id() != null : c.getId() != null);
        }

        // long press: delete mode and a drag that moves the first item to the third place
        selected.getOnItemLongClickListener().onItemLongClick(selected, selected.getChildAt(0), 0, 0);
        // The long press turns on delete mode and picks up the first item for a drag; idling the
        // looper runs the work it posted, after which delete icons show.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, selected.getChildAt(1).findViewById(R.id.iv_del).getVisibility());
        View target = selected.getChildAt(2);
        // A move onto the third item and a release there drop the dragged item in that place: the
        // first item goes third and the next two move up.
        selected.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_MOVE,
                target.getLeft() + 5, target.getTop() + 5, 0));
        selected.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP,
                target.getLeft() + 5, target.getTop() + 5, 0));
        List<String> order = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            order.add(((NewsCategory) selected.getAdapter().getItem(i)).getTag_name() + "");
        }
        assertEquals(Arrays.asList("冬季供暖", "食品安全", "国庆出行"), order);
        // the drop alone saves the new order
        for (int i = 0; i < 3; i++) {
            // No other call saves, so a stored order that already matches shows the drop itself
            // saved it.
            assertEquals(order.get(i), stored().get(i).getTag_name());
        }

        // a tap in delete mode sends the custom category (last) back before the placeholder
        int last = selected.getAdapter().getCount() - 1;
        // The last selected item is custom category 201; in delete mode a tap sends it back to the
        // custom grid, after 202 and before the placeholder.
        selected.performItemClick(selected.getChildAt(last), last, 0);
        assertEquals(3, cust.getAdapter().getCount());
        assertEquals("202", ((NewsCategory) cust.getAdapter().getItem(0)).getId());
        assertEquals("201", ((NewsCategory) cust.getAdapter().getItem(1)).getId());
        assertNull(((NewsCategory) cust.getAdapter().getItem(2)).getId());
        List<String> saved = new ArrayList<>();
        for (NewsCategory c : stored()) {
            saved.add(c.getNewsType() == 1 ? c.getTag_id() : c.getId());
        }
        // The stored list keeps every category: the selected ones in grid order, hot tags 102,
        // 103, 101 and module 1, then the unselected modules 2 and 3 and customs 202 and 201.
        assertEquals(Arrays.asList("102", "103", "101", "1", "2", "3", "202", "201"), saved);

        // the "+" item opens the add screen
        cust.performItemClick(null, 2, 0);
        // Position 2 of the custom grid is now the placeholder; tapping it starts the add screen
        // for a result and Home stays open.
        Intent add = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(AddCustCategoryActivity.class.getName(), add.getComponent().getClassName());
        assertFalse(home.isFinishing());
    }
}
