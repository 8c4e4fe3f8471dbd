/*
 * Exercises the search screen: keywords, picked or preset dates, property boxes and source boxes
 * are combined into a JSON filter list. The confirm button hands that list to the result screen
 * through the Intent it starts. confirm reads the list back, or returns null when the screen
 * refuses and starts nothing, so tests can assert either the exact filter text or the refusal
 * toast. One test follows the full path to the result list and the news detail.
 */
package com.melberex.rescue.ui;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jsecode.library.utils.DateUtils;
import com.melberex.rescue.R;
import com.melberex.rescue.entities.response.NewsResp;
import com.melberex.rescue.ui.activities.NewsDetail;
import com.melberex.rescue.ui.activities.SearchActivity;
import com.melberex.rescue.ui.activities.SearchResultActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

import static com.melberex.rescue.Support.click;
import static com.melberex.rescue.Support.launch;
import static com.melberex.rescue.Support.login;
import static com.melberex.rescue.Support.nextStarted;
import static com.melberex.rescue.Support.rows;
import static com.melberex.rescue.Support.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The search screen's filter JSON, its refusals, and the result list. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    /**
     * A fresh search screen for each test; only tests that need the server log in first.
     */
    SearchActivity search;

    @Before
    public void setUp() {
        search = Robolectric.buildActivity(SearchActivity.class).setup().get();
    }

    private void check(int... ids) {
        // setChecked fires each box's change listener, so checking several boxes in one call lets
        // a later box clear an earlier exclusive one; cb_1d is cleared by cb_1w below.
        for (int id : ids) {
            ((CheckBox) search.findViewById(id)).setChecked(true);
        }
    }

    private CheckBox box(int id) {
        return search.findViewById(id);
    }

    /** Confirms; returns the filter JSON handed to the result screen, or null when refused. */
    private String confirm() {
        click(search.findViewById(R.id.btn_confirm));
        Intent next = nextStarted();
        // The filter JSON is the first item of the bundle carried by the started Intent.
        return next == null ? null : (String) search.getTransferDataBundle(next).get(0);
    }

    private void pickDate(int viewId, int year, int month, int day) {
        click(search.findViewById(viewId));
        // The click above opened the picker, so it is the latest dialog.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months count from zero, so month 10 appears as "-11-" in the text view.
        picker.updateDate(year, month, day);
        click(picker.getButton(DatePickerDialog.BUTTON_POSITIVE));
    }

    @Test
    public void searchByKeywordsDateRangePropertyAndSourceListsTheMatchingNews() {
        login("admin", "123456");
        EditText keywords = search.findViewById(R.id.et_search);
        assertEquals(View.VISIBLE, keywords.getVisibility());
        keywords.setText("供暖 暖气");
        pickDate(R.id.tv_start_time, 2026, 10, 1);
        pickDate(R.id.tv_end_time, 2026, 10, 18);
        assertEquals("2026-11-01", ((TextView) search.findViewById(R.id.tv_start_time)).getText().toString());
        // All three properties and all eight sources, so no filter box narrows the server's match.
        check(R.id.cb_positive, R.id.cb_neutral, R.id.cb_negative,
                R.id.cb_1, R.id.cb_2, R.id.cb_3, R.id.cb_4, R.id.cb_5, R.id.cb_6, R.id.cb_7, R.id.cb_8);
        click(search.findViewById(R.id.btn_confirm));

        // The result screen is built from the very Intent the confirm press started.
        SearchResultActivity result = launch(SearchResultActivity.class, nextStarted()).get();
        View page = result.findViewById(R.id.cust_listView);
        // The server answers this filter with three rows, loaded asynchronously.
        waitFor(() -> rows(page) == 3);
        ListView list = page.findViewById(R.id.listView);
        // Tapping the first row must open the detail screen carrying that row's entity.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent detail = nextStarted();
        assertEquals(NewsDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("1016", ((NewsResp.NewsEntity) result.getTransferDataBundle(detail).get(0)).getId());
    }

    @Test
    public void filterJsonJoinsKeywordTimePropertyAndSourceInThatOrder() {
        ((EditText) search.findViewById(R.id.et_search)).setText("  火灾  救援 ");
        // cb_1w clears cb_1d, so the time entry covers a week and not a day.
        check(R.id.cb_1d, R.id.cb_1w, R.id.cb_positive, R.id.cb_negative, R.id.cb_1, R.id.cb_8);
        assertFalse(box(R.id.cb_1d).isChecked());
        String today = DateUtils.getDate(new Date());
        // Six days back plus today gives a seven-day range, both ends included.
        String aWeekAgo = DateUtils.getDate(DateUtils.addDay(new Date(), -6));
        // Keywords are trimmed and split on runs of spaces, then joined with "|" inside
        // parentheses. Entries come in the order keyword, time, property, source. Checked positive
        // and negative give "1,-1", and sources 1 and 8 give "1,8".
        assertEquals("[{\"columnName\":\"concat( title, \\\" \\\" ,content)\",\"op\":4,\"value\":\"(火灾|救援)\",\"columnComplex\":true,\"valueType\":1},"
                + "{\"columnName\":\"pub_time\",\"op\":12,\"value\":\"" + aWeekAgo + "|" + today + "\",\n\"fieldType\":2},"
                + "{\"columnName\":\"level_id\",\"op\":8,\"value\":\"1,-1\"},"
                + "{\"columnName\":\"source_id\",\"op\":8,\"value\":\"1,8\"}]", confirm());

        // cb_all clears cb_1w and adds no time entry, and an empty keyword adds no keyword entry,
        // so only property and source remain.
        check(R.id.cb_all);
        assertFalse(box(R.id.cb_1w).isChecked());
        ((EditText) search.findViewById(R.id.et_search)).setText("");
        assertEquals("[{\"columnName\":\"level_id\",\"op\":8,\"value\":\"1,-1\"},"
                + "{\"columnName\":\"source_id\",\"op\":8,\"value\":\"1,8\"}]", confirm());

        // a picked date clears the presets and takes their place
        ((TextView) search.findViewById(R.id.tv_start_time)).setText("2026-11-01");
        // Setting a start date unchecks cb_all.
        assertFalse(box(R.id.cb_all).isChecked());
        ((TextView) search.findViewById(R.id.tv_end_time)).setText("2026-11-02");
        // A picked range is joined with "|" like the preset one.
        assertTrue(confirm().contains("\"value\":\"2026-11-01|2026-11-02\""));
    }

    @Test
    public void eachMissingChoiceIsRefusedWithItsToast() {
        // Nothing chosen: time is checked first. The order of refusals below is time, start date,
        // end date, property, source.
        assertNull(confirm());
        assertEquals("请选择时间", ShadowToast.getTextOfLatestToast());
        ((TextView) search.findViewById(R.id.tv_end_time)).setText("2026-11-02");
        assertNull(confirm());
        assertEquals("请选择开始时间", ShadowToast.getTextOfLatestToast());
        ((TextView) search.findViewById(R.id.tv_end_time)).setText("");
        ((TextView) search.findViewById(R.id.tv_start_time)).setText("2026-11-01");
        assertNull(confirm());
        assertEquals("请选择结束时间", ShadowToast.getTextOfLatestToast());
        // cb_all satisfies the time check, so property is refused next.
        check(R.id.cb_all);
        assertNull(confirm());
        assertEquals("请选择属性", ShadowToast.getTextOfLatestToast());
        check(R.id.cb_neutral);
        assertNull(confirm());
        assertEquals("请选择来源", ShadowToast.getTextOfLatestToast());
        check(R.id.cb_5);
        // Neutral alone gives "0", and source 5 alone gives "5".
        assertEquals("[{\"columnName\":\"level_id\",\"op\":8,\"value\":\"0\"},"
                + "{\"columnName\":\"source_id\",\"op\":8,\"value\":\"5\"}]", confirm());
    }
}
