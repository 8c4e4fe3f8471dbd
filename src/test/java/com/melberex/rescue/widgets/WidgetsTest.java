/*
 * Checks two widgets built from the application context. CustomImageView switches its progress,
 * failure and delete views by upload state and reports clicks through its listener.
 * CustomListView2's footer text follows the target count against the adapter's items, and a scroll
 * to the end starts a load only while more remains and no load is running. The list test calls the
 * scroll callbacks directly, so it needs no real scrolling.
 */
package com.melberex.rescue.widgets;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jsecode.library.ui.adapter.BaseViewHolder;
import com.jsecode.library.ui.adapter.SmartAdapter;
import com.melberex.rescue.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.melberex.rescue.Support.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** CustomImageView's states and callbacks, CustomListView2's footer. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    @Test
    public void imageViewShowsProgressFailureAndDeleteAndReportsClicks() {
        CustomImageView view = new CustomImageView(RuntimeEnvironment.getApplication());
        TextView progress = view.findViewById(R.id.tv_progress);
        TextView fail = view.findViewById(R.id.tv_fail);
        View del = view.findViewById(R.id.iv_del);
        // While progress shows, only the progress text is visible and isSuccess is still true.
        view.setProgress("40%");
        assertEquals(Arrays.asList(View.VISIBLE, View.GONE, View.GONE), Arrays.asList(progress.getVisibility(), fail.getVisibility(), del.getVisibility()));
        assertEquals("40%", progress.getText().toString());
        assertTrue(view.isSuccess());
        // A failed upload shows the failure text and the delete button and clears isSuccess.
        view.uploadFailed();
        assertEquals(Arrays.asList(View.GONE, View.VISIBLE, View.VISIBLE), Arrays.asList(progress.getVisibility(), fail.getVisibility(), del.getVisibility()));
        assertFalse(view.isSuccess());
        // Success hides all three overlays.
        view.uploadSucceed();
        assertEquals(Arrays.asList(View.GONE, View.GONE, View.GONE), Arrays.asList(progress.getVisibility(), fail.getVisibility(), del.getVisibility()));

        List<String> calls = new ArrayList<>();
        view.setOnClickListener(new CustomImageView.OnClickListener() {
            public void onClickImage(ImageView imageView, View itemView) {
                calls.add("image:" + (itemView == view) + ":" + (imageView == view.getImageView()));
            }

            public void doReupload(TextView txtView, View itemView) {
                calls.add("reupload:" + (itemView == view));
            }

            public void doDel(ImageView imageView, View itemView) {
                calls.add("del");
                // The test completes only if the view catches what doDel throws.
                throw new IllegalStateException("swallowed");
            }
        });
        // Image, failure text and delete clicks map to onClickImage, doReupload and doDel, each
        // passing the view itself as the item view.
        view.getImageView().performClick();
        fail.performClick();
        del.performClick();
        assertEquals(Arrays.asList("image:true:true", "reupload:true", "del"), calls);
    }

    @Test
    public void listFooterTellsMoreNoMoreAndNoDataAndOnlyMoreLoadsAtTheEnd() throws Exception {
        CustomListView2 list = new CustomListView2(RuntimeEnvironment.getApplication());
        // createViewHolder throws, so no rows are ever rendered; the test reads only the footer
        // and the counts.
        SmartAdapter<String> adapter = new SmartAdapter<String>() {
            public BaseViewHolder<String> createViewHolder() {
                throw new UnsupportedOperationException();
            }
        };
        list.setAdapter(adapter);
        // A one-element array lets the anonymous listener count loads.
        int[] loads = new int[1];
        list.setOnCommonListener(new CustomListView2.OnCommonListener() {
            public void onErrButtonClick() {
            }

            public void onRefresh() {
            }

            public void onLoadMore() {
                loads[0]++;
            }
        });
        ListView listView = list.findViewById(R.id.listView);
        // With no data yet, position 0 of the ListView's adapter is the footer view.
        View footer = listView.getAdapter().getView(0, null, listView);

        adapter.setData(Arrays.asList("a", "b"));
        // A target of 20 against 2 items means more remain, so the footer offers to load more.
        list.setTargetCount(20);
        list.stopLoadMore();
        assertTrue(texts(footer).contains("查看更多"));
        // First visible 0, three visible, total 3: the last item is on screen. The idle state 0
        // that follows starts one load.
        list.onScroll(listView, 0, 3, 3);
        list.onScrollStateChanged(listView, 0);
        assertEquals(1, loads[0]);
        assertTrue(texts(footer).contains("正在加载"));
        // stops at the end while that load runs start no other, through either scroll listener
        list.onScrollStateChanged(listView, 0);
        // Reaches the scroll listener the ListView itself holds, so that path is checked too.
        Field field = AbsListView.class.getDeclaredField("mOnScrollListener");
        field.setAccessible(true);
        ((AbsListView.OnScrollListener) field.get(listView)).onScrollStateChanged(listView, 0);
        assertEquals(1, loads[0]);

        // A target of 2 equals the two items, so the footer says all data is fetched and no load
        // starts.
        list.setTargetCount(2);
        list.stopLoadMore();
        assertTrue(texts(footer).contains("已获取全部数据"));
        list.onScrollStateChanged(listView, 0);
        assertEquals(1, loads[0]);

        // A target of 0 empties the adapter and shows the no-data view and footer text.
        list.setTargetCount(0);
        list.stopLoadMore();
        assertEquals(0, adapter.getCount());
        assertEquals(View.VISIBLE, list.findViewById(R.id.tv_no_data).getVisibility());
        assertTrue(texts(footer).contains("没有查询到数据"));
    }
}
