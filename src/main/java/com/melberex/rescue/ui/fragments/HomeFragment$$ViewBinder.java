/*
 * Binds the home fragment's layout views to its fields and sends their clicks to its onClick
 * method. bind looks up each id in the source through the Finder, casts the view to the field's
 * type and stores it on the target. Four views also get a debouncing click listener that calls
 * target.onClick with the clicked view. unbind clears the same fields, so bind must run before any
 * field is read and unbind only once the views are no longer needed.
 */
package com.melberex.rescue.ui.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melberex.rescue.R;

public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required, so an id missing from the source stops binding; the quoted text
    // names the field or method in that error.
    view = finder.findRequiredView(source, R.id.tabs, "field 'mTabs'");
    target.mTabs = finder.castView(view, R.id.tabs, "field 'mTabs'");
    view = finder.findRequiredView(source, R.id.iv_add, "field 'mIvAdd' and method 'onClick'");
    target.mIvAdd = finder.castView(view, R.id.iv_add, "field 'mIvAdd'");
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.view_pager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.rl_add_category, "field 'mRlAddCategory' and method 'onClick'");
    target.mRlAddCategory = finder.castView(view, R.id.rl_add_category, "field 'mRlAddCategory'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_grid_view_sort_main, "field 'mDragSortGridView'");
    target.mDragSortGridView = finder.castView(view, R.id.activity_grid_view_sort_main, "field 'mDragSortGridView'");
    view = finder.findRequiredView(source, R.id.sys_gridview, "field 'mSysGridview'");
    target.mSysGridview = finder.castView(view, R.id.sys_gridview, "field 'mSysGridview'");
    view = finder.findRequiredView(source, R.id.cust_gridview, "field 'mCustGridview'");
    target.mCustGridview = finder.castView(view, R.id.cust_gridview, "field 'mCustGridview'");
    view = finder.findRequiredView(source, R.id.hot_gridview, "field 'mHotGridview'");
    target.mHotGridview = finder.castView(view, R.id.hot_gridview, "field 'mHotGridview'");
    view = finder.findRequiredView(source, R.id.tv_hot_label, "field 'mTvHotLabel'");
    target.mTvHotLabel = finder.castView(view, R.id.tv_hot_label, "field 'mTvHotLabel'");
    view = finder.findRequiredView(source, R.id.tv_sys_label, "field 'mTvSysLabel'");
    target.mTvSysLabel = finder.castView(view, R.id.tv_sys_label, "field 'mTvSysLabel'");
    view = finder.findRequiredView(source, R.id.tv_cust_label, "field 'mTvCustLabel'");
    target.mTvCustLabel = finder.castView(view, R.id.tv_cust_label, "field 'mTvCustLabel'");
    view = finder.findRequiredView(source, R.id.btn_update, "field 'mBtnUpdate' and method 'onClick'");
    target.mBtnUpdate = finder.castView(view, R.id.btn_update, "field 'mBtnUpdate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // iv_close is bound only for its click; the fragment keeps no field for it, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls each field that bind set; the click listeners stay on the views, which the fragment no
   * longer references.
   */
  @Override public void unbind(T target) {
    target.mTabs = null;
    target.mIvAdd = null;
    target.mViewPager = null;
    target.mRlAddCategory = null;
    target.mDragSortGridView = null;
    target.mSysGridview = null;
    target.mCustGridview = null;
    target.mHotGridview = null;
    target.mTvHotLabel = null;
    target.mTvSysLabel = null;
    target.mTvCustLabel = null;
    target.mBtnUpdate = null;
  }
}
