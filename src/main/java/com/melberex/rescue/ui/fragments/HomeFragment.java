/*
 * Shows news as a row of tabs with one page per selected category, plus a panel for choosing and
 * ordering those categories. The category list is read as JSON from shared preferences under
 * news_category. onCreateView turns each selected entry into a HomeTabFragment whose filter JSON
 * depends on the category type, and MyPagerAdapter serves those pages and titles to the ViewPager.
 * Tapping iv_add calls initGridView, which splits the same list into a draggable selected grid and
 * three grids of unselected hot, system and custom categories. Each move between grids, delete or
 * drop ends in updateSort, which writes the whole list back; tabs are built only in onCreateView.
 */
package com.melberex.rescue.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melberex.rescue.R;
import com.melberex.rescue.entities.response.CategoryResp;
import com.melberex.rescue.entities.response.CategoryResp.NewsCategory;
import com.melberex.rescue.entities.response.CategoryResp.NewsCategoryList;
import com.melberex.rescue.global.UrlConstants;
import com.melberex.rescue.ui.activities.AddCustCategoryActivity;
import com.melberex.rescue.widgets.DragSortGridView;
import com.melberex.rescue.widgets.GridViewSortAdapter;
import com.melberex.rescue.widgets.MyGridView;
import com.jsecode.library.helper.SharedPreferencesHelper;
import com.jsecode.library.ui.adapter.BaseViewHolder;
import com.jsecode.library.ui.adapter.SmartAdapter;
import com.jsecode.library.ui.base.BaseFragment;
import com.jsecode.library.utils.GsonUtils;
import com.jsecode.library.utils.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment {

    private static final String TAG = HomeFragment.class.getSimpleName();
    @Bind(R.id.tabs)
    TabLayout mTabs;
    @Bind(R.id.iv_add)
    ImageView mIvAdd;
    @Bind(R.id.view_pager)
    ViewPager mViewPager;
    @Bind(R.id.rl_add_category)
    RelativeLayout mRlAddCategory;
    @Bind(R.id.activity_grid_view_sort_main)
    DragSortGridView mDragSortGridView;
    @Bind(R.id.sys_gridview)
    MyGridView mSysGridview;
    @Bind(R.id.cust_gridview)
    MyGridView mCustGridview;
    @Bind(R.id.hot_gridview)
    MyGridView mHotGridview;

    @Bind(R.id.tv_hot_label)
    TextView mTvHotLabel;
    @Bind(R.id.tv_sys_label)
    TextView mTvSysLabel;
    @Bind(R.id.tv_cust_label)
    TextView mTvCustLabel;
    @Bind(R.id.btn_update)
    Button mBtnUpdate;
    /**
     * Set once the views are bound in onCreateView; lazyLoad returns early unless this and the
     * inherited isVisible flag are both true.
     */
    private boolean isPrepared;
    /**
     * The two lists share an index: page i in mViewList is the page whose tab shows title i in
     * mTitleList, and MyPagerAdapter reads both.
     */
    private List<Fragment> mViewList = new ArrayList<>();
    private List<String> mTitleList = new ArrayList<>();
    MyPagerAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * This and the three adapters below are created in initGridView, so the grid listeners and
     * updateSort rely on the panel having been opened.
     */
    private GridViewSortAdapter mSelectedAdapter;
    SmartAdapter<CategoryResp.NewsCategory> hotAdapter;
    SmartAdapter<CategoryResp.NewsCategory> sysAdapter;
    SmartAdapter<CategoryResp.NewsCategory> custAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Logger.d("LazyLoad", "onCreateView");
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // Must come before any @Bind field is used; mTabs is null until this call.
        ButterKnife.bind(this, view);
        isPrepared = true;
        mTabs.setTabMode(TabLayout.MODE_SCROLLABLE);
        // A new view of this fragment builds its pages afresh.
        mViewList.clear();
        mTitleList.clear();

        // The list must already be stored under news_category; its entries and their order decide
        // every tab after the first.
        String newsCategoryJson = SharedPreferencesHelper.getDefaultInstance(getActivity()).getString("news_category");
        NewsCategoryList newsCategoryList = GsonUtils.fromJson(newsCategoryJson, CategoryResp.NewsCategoryList.class);
        Logger.d(HomeFragment.class.getSimpleName(), "频道正序：" + GsonUtils.toJson(newsCategoryList));
        //全部数据
        HomeTabFragment homeTabFragment = HomeTabFragment.newInstance("[{\"columnName\":\"delete_flag\",\"op\":2,\"value\":0}]", UrlConstants.getNewsUrl());
        mViewList.add(homeTabFragment);
        mTitleList.add("全部");
        // Each title is added to mTitleList in the same order its page is added to mViewList, so
        // tab i matches page i.
        mTabs.addTab(mTabs.newTab().setText(mTitleList.get(0)));

        // Only selected categories get a tab, in stored order. HOT, SYS and CUST use tag_id,
        // module_id and keywords respectively; any other type gets no tab.
        for (CategoryResp.NewsCategory newsCategory : newsCategoryList.getNewsCategories()) {
            if (newsCategory.isSelected()) {
                HomeTabFragment htf = null;
                if (newsCategory.getNewsType() == NewsCategory.HOT) {
                    //热点
                    htf = HomeTabFragment.newInstance("[{\"columnName\":\"delete_flag\",\"op\":\"2\",\"value\":\"0\"},{\"columnName\":\"tag_id\",\"op\":\"2\",\"value\":\"" + newsCategory.getTag_id() + "\"}]", UrlConstants.getHotNewsUrl());
                    mViewList.add(htf);
                    mTitleList.add(newsCategory.getTag_name());
                    mTabs.addTab(mTabs.newTab().setText(newsCategory.getTag_name()));
                } else if (newsCategory.getNewsType() == NewsCategory.SYS) {
                    //系统
                    htf = HomeTabFragment.newInstance("[{\"columnName\":\"delete_flag\",\"op\":2,\"value\":0},{\"columnName\":\"module_id\",\"op\":9,\"value\":" + newsCategory.getModule_flag() + "}]", UrlConstants.getNewsUrl());
                    mViewList.add(htf);
                    mTitleList.add(newsCategory.getName());
                    mTabs.addTab(mTabs.newTab().setText(newsCategory.getName()));
                } else if (newsCategory.getNewsType() == NewsCategory.CUST) {
                    //自定义
                    String first_array[] = newsCategory.getFirst_keyword().split(" ");
                    StringBuffer tempFirst = new StringBuffer();
                    for (String s : first_array) {
                        if (!TextUtils.isEmpty(s))
                            tempFirst.append(s + "|");
                    }
                    String tempFirsts = tempFirst.toString();
                    // Only the one trailing bar is removed; an empty or all-space keyword field
                    // leaves an empty string.
                    if (tempFirsts.endsWith("|")) {
                        tempFirsts = tempFirsts.substring(0, tempFirsts.length() - 1);
                    }
                    // The second keyword field gets the same split, skip-empty and trim treatment
                    // as the first.
                    String secondary_array[] = newsCategory.getSecond_keyword().split(" ");
                    Logger.d(HomeFragment.class.getSimpleName(), "====== array " + secondary_array.toString());
                    StringBuffer tempsecond = new StringBuffer();
                    for (String s : secondary_array) {
                        Logger.d(HomeFragment.class.getSimpleName(), "++++++" + s + "++++++");
                        if (!TextUtils.isEmpty(s)) {
                            tempsecond.append(s + "|");
                        }
                    }

                    String tempseconds = tempsecond.toString();
                    if (tempseconds.endsWith("|")) {
                        tempseconds = tempseconds.substring(0, tempseconds.length() - 1);
                    }

                    // With first keywords "a b" and second "c", the match value becomes
                    // ((a|b)+(c)), checked against title and content joined by a space.
                    htf = HomeTabFragment.newInstance("[{\"columnName\":\"delete_flag\",\"op\":2,\"value\":0},{\"root\":false,\"subFilters\":[{\"columnName\":\"concat( title, \\\" \\\" ,content)\",\"op\":4,\"value\":\"((" + tempFirsts + ")+(" + tempseconds + "))\",\"columnComplex\":true,\"valueType\":1,\"relation\":2}]}]", UrlConstants.getNewsUrl());
                    mViewList.add(htf);
                    mTitleList.add(newsCategory.getName());
                    mTabs.addTab(mTabs.newTab().setText(newsCategory.getName()));
                }

            }
        }
        mAdapter = new MyPagerAdapter(getChildFragmentManager(), mViewList);
        mViewPager.setAdapter(mAdapter);
        // The limit is the number of stored categories, which is never less than the page count
        // minus one, so every page is created at once and kept alive.
        mViewPager.setOffscreenPageLimit(newsCategoryList.getNewsCategories().size());
        mViewPager.setCurrentItem(0);
        mTabs.setupWithViewPager(mViewPager);
        mTabs.setTabsFromPagerAdapter(mAdapter);
        return view;
    }

    /**
     * Rebuilds every grid from the stored list each time the panel opens. Unselected categories
     * whose type is not HOT, SYS or CUST go into no grid, and updateSort saves only what the grids hold,
     * so they leave the stored list on the next change.
     */
    void initGridView() {
        // Reads the stored list again rather than reusing the one from onCreateView, so moves
        // already saved from this panel show when it reopens.
        NewsCategoryList newsCategoryList = GsonUtils
                .fromJson(SharedPreferencesHelper.getDefaultInstance(getActivity()).
                        getString("news_category"), NewsCategoryList.class);
        List<CategoryResp.NewsCategory> selected = new ArrayList<>();
        List<CategoryResp.NewsCategory> hot = new ArrayList<>();
        List<NewsCategory> sys = new ArrayList<>();
        List<NewsCategory> cust = new ArrayList<>();

        // Selected entries keep their stored order in the draggable grid whatever their type;
        // unselected ones are split by type, also in stored order.
        for (CategoryResp.NewsCategory newsCategory : newsCategoryList.getNewsCategories()) {
            if (newsCategory.isSelected()) {
                selected.add(newsCategory);
            } else if (newsCategory.getNewsType() == NewsCategory.HOT) {
                hot.add(newsCategory);
            } else if (newsCategory.getNewsType() == NewsCategory.SYS) {
                sys.add(newsCategory);
            } else if (newsCategory.getNewsType() == NewsCategory.CUST) {
                cust.add(newsCategory);
            }
        }

        // Placeholder item without id, shown as the "add category" button
        cust.add(new NewsCategory(NewsCategory.CUST, false, null, null, null, null, null));

        // The selected grid's adapter holds the selected list; its items can be dragged to
        // reorder.
        mSelectedAdapter = new GridViewSortAdapter(mDragSortGridView, getActivity(), selected);

        mSelectedAdapter.setOnDelListener(new GridViewSortAdapter.OnDelListener() {
            @Override
            public void onClick(int position) {
                // Builds a copy from the clicked item, marks it unselected and removes the item at
                // that position before handing the copy to the grid of its type.
                NewsCategory newsCategory = new NewsCategory((NewsCategory) mSelectedAdapter.getItem(position));
                newsCategory.setSelected(false);
                mSelectedAdapter.remove(position);
                // A selected item of any type other than HOT, SYS or CUST is removed but lands in
                // no grid, so updateSort then leaves it out of the stored list.
                switch (newsCategory.getNewsType()) {
                    case NewsCategory.HOT:
                        mTvHotLabel.setVisibility(View.VISIBLE);
                        hotAdapter.add(newsCategory);
                        break;
                    case NewsCategory.SYS:
                        mTvSysLabel.setVisibility(View.VISIBLE);
                        sysAdapter.add(newsCategory);
                        break;
                    case NewsCategory.CUST:
                        mTvCustLabel.setVisibility(View.VISIBLE);
                        // When the last cell is the id-less add button, the copy goes just before
                        // it so the button stays last; if the last item has an id, the copy is
                        // appended.
                        if (!TextUtils.isEmpty(custAdapter.getItem(custAdapter.getCount() - 1).getId())) {
                            custAdapter.add(newsCategory);
                        } else {
                            custAdapter.add(custAdapter.getCount() - 1, newsCategory);
                        }
                        break;
                }
                // Saves right after the move, so closing the panel needs no further save.
                updateSort();
            }
        });
        mSelectedAdapter.setOnDropListener(new GridViewSortAdapter.OnDropListener() {
            @Override
            public void onDrop() {
                // A drop only reorders the selected grid; updateSort then renumbers newsSort from
                // the new positions.
                updateSort();
            }
        });
        mDragSortGridView.setAdapter(mSelectedAdapter);
        mDragSortGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            }
        });
        mDragSortGridView.setOnItemLongClickListener(new DragSortGridView.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A long press puts the selected grid into delete mode; each panel opening builds
                // a new adapter.
                mSelectedAdapter.setDeletable(true);
            }
        });

        hotAdapter = new SmartAdapter<NewsCategory>() {
            @Override
            public BaseViewHolder<NewsCategory> createViewHolder() {
                return new HotViewHolder();
            }
        };

        mHotGridview.setAdapter(hotAdapter);
        mHotGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The reverse of the delete path: a copy marked selected joins the selected grid,
                // and the hot label hides once the hot grid is empty.
                NewsCategory newsCategory = new NewsCategory(hotAdapter.getItem(position));
                newsCategory.setSelected(true);
                mSelectedAdapter.addItem(newsCategory);
                hotAdapter.remove(position);
                if (hotAdapter.getCount() <= 0) {
                    mTvHotLabel.setVisibility(View.GONE);
                }
                updateSort();
            }
        });

        sysAdapter = new SmartAdapter<NewsCategory>() {
            @Override
            public BaseViewHolder<NewsCategory> createViewHolder() {
                return new SysViewHolder();
            }
        };

        mSysGridview.setAdapter(sysAdapter);
        mSysGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Same steps as the hot grid, for system categories.
                NewsCategory newsCategory = new NewsCategory(sysAdapter.getItem(position));

                newsCategory.setSelected(true);
                mSelectedAdapter.addItem(newsCategory);
                sysAdapter.remove(position);
                if (sysAdapter.getCount() <= 0) {
                    mTvSysLabel.setVisibility(View.GONE);
                }
                updateSort();
            }
        });

        custAdapter = new SmartAdapter<NewsCategory>() {
            @Override
            public BaseViewHolder<NewsCategory> createViewHolder() {
                return new CustViewHolder();
            }
        };

        mCustGridview.setAdapter(custAdapter);
        mCustGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The last cell opens the add-category screen with request code 1001 only when it
                // is the id-less button; any other cell moves to the selected grid. The custom
                // grid hides no label when emptied, since the button keeps it from being empty.
                if (position == (custAdapter.getCount() - 1) && TextUtils.isEmpty(custAdapter.getItem(position).getId())) {
                    showActivityForResult(AddCustCategoryActivity.class, 1001);
                } else {
                    NewsCategory newsCategory = new NewsCategory(custAdapter.getItem(position));
                    newsCategory.setSelected(true);
                    mSelectedAdapter.addItem(newsCategory);
                    custAdapter.remove(position);
                    updateSort();
                }
            }
        });
        hotAdapter.setData(hot);
        sysAdapter.setData(sys);
        custAdapter.setData(cust);

        // Only the hot and system labels depend on their list sizes; the custom list always holds
        // at least the add button.
        if (hot.size() <= 0)
            mTvHotLabel.setVisibility(View.GONE);
        else
            mTvHotLabel.setVisibility(View.VISIBLE);
        if (sys.size() <= 0)
            mTvSysLabel.setVisibility(View.GONE);
        else
            mTvSysLabel.setVisibility(View.VISIBLE);
    }

    /**
     * 更新排序
     */
    private void updateSort() {
        // Stores selected items first, then unselected hot, system and custom ones. Selected items
        // get newsSort from their grid position, so a drag from [A, B] to [B, A] gives B 0 and A 1
        // and stores B before A.
        List<NewsCategory> temp = new ArrayList<NewsCategory>();
        List<NewsCategory> selected = mSelectedAdapter.getDatas();
        for (int i = 0; i < selected.size(); i++) {
            selected.get(i).setNewsSort(i);
        }
        temp.addAll(selected);
        temp.addAll(hotAdapter.getData());
        temp.addAll(sysAdapter.getData());

        // Custom items are saved only when the last cell is the id-less add button, and that
        // button is taken off first so it never enters the stored list.
        if (TextUtils.isEmpty(custAdapter.getItem(custAdapter.getCount() - 1).getId())) {
            List<NewsCategory> cust = new ArrayList<>();
            cust.addAll(custAdapter.getData());
            // remove(int) drops the last index, which is the button checked above, from the copy
            // rather than from the adapter.
            cust.remove(custAdapter.getCount() - 1);
            temp.addAll(cust);
        }

        NewsCategoryList newsCategories = new NewsCategoryList();
        newsCategories.setNewsCategories(temp);
        // Overwrites the whole news_category entry that onCreateView and initGridView both read.
        SharedPreferencesHelper.getDefaultInstance(getActivity()).putString("news_category", GsonUtils.toJson(newsCategories));
        Logger.d(HomeFragment.class.getSimpleName(), "更新排序" + GsonUtils.toJson(newsCategories));
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs lazyLoad once the activity exists; it returns at once unless the views are bound
        // and the fragment is visible.
        lazyLoad();
    }

    @Override
    protected void lazyLoad() {
        if (!isVisible || !isPrepared) {
            return;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields once the base class has torn the view down; mViewList and
        // mTitleList keep their pages until the next onCreateView clears them.
        ButterKnife.unbind(this);
    }

    /**
     * Serves pages from the list passed in and titles from the fragment's mTitleList, so both
     * lists must have the same length and order.
     */
    class MyPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> mViewList;

        public MyPagerAdapter(FragmentManager fm, List<Fragment> views) {
            super(fm);
            // Holds the fragment's own list object, not a copy.
            this.mViewList = views;
        }

        @Override
        public int getCount() {
            return mViewList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return mViewList.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitleList.get(position);
        }
    }

    /**
     * Draws an unselected system category by its name, with the unselected background and dark
     * gray text.
     */
    public class SysViewHolder extends BaseViewHolder<NewsCategory> {
        @Bind(R.id.name)
        TextView mName;

        @Override
        public int reusableLayoutRes() {
            return R.layout.item_gridview;
        }

        @Override
        public void fillData(NewsCategory data, int position) {
            mName.setBackgroundResource(R.mipmap.weixuanzhong);
            mName.setTextColor(HomeFragment.this.getResources().getColor(R.color.gray_text_dark));
            mName.setText(data.getName());
        }
    }

    public class CustViewHolder extends BaseViewHolder<NewsCategory> {
        @Bind(R.id.name)
        TextView mName;

        @Override
        public int reusableLayoutRes() {
            return R.layout.item_gridview;
        }

        @Override
        public void fillData(NewsCategory data, int position) {
            // An empty id marks the add button: it gets the add image and no text, and its text
            // color is left unchanged, while named cells set background, color and text.
            if (TextUtils.isEmpty(data.getId())) {
                mName.setBackgroundResource(R.mipmap.btn_tianjiafenlei);
                mName.setText("");
            } else {
                mName.setBackgroundResource(R.mipmap.weixuanzhong);
                mName.setTextColor(HomeFragment.this.getResources().getColor(R.color.gray_text_dark));
                mName.setText(data.getName());
            }
        }
    }

    /**
     * Hot categories show tag_name rather than name, matching their tab titles in onCreateView.
     */
    public class HotViewHolder extends BaseViewHolder<NewsCategory> {
        @Bind(R.id.name)
        TextView mName;


        @Override
        public int reusableLayoutRes() {
            return R.layout.item_gridview;
        }

        @Override
        public void fillData(NewsCategory data, int position) {
            mName.setBackgroundResource(R.mipmap.weixuanzhong);
            mName.setTextColor(HomeFragment.this.getResources().getColor(R.color.gray_text_dark));
            mName.setText(data.getTag_name());
        }
    }

    @OnClick({R.id.iv_add, R.id.rl_add_category, R.id.iv_close, R.id.btn_update})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_add:
                mRlAddCategory.setVisibility(View.VISIBLE);
                initGridView();
                break;
            case R.id.rl_add_category:

                showActivity(AddCustCategoryActivity.class);
                break;
            case R.id.iv_close:
                mRlAddCategory.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reports page start to the Umeng analytics agent under the class's simple name; onPause
        // ends the same page.
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.e(this, "ParentFragment-->onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
    }
}
