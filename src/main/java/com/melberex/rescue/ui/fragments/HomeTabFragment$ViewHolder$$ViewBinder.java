/*
 * Fills a list row holder's six fields (two icons and four text views) from the row's view and
 * nulls them all on unbind. The row content is written only later, by
 * HomeTabFragment.ViewHolder.fillData, which relies on every field being bound first. If a lookup
 * fails, ButterKnife raises an error naming the field in the quoted description, so a layout
 * lacking one of these ids fails at bind time rather than at fill time.
 */
package com.melberex.rescue.ui.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.melberex.rescue.R;

public class HomeTabFragment$ViewHolder$$ViewBinder<T extends com.melberex.rescue.ui.fragments.HomeTabFragment.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_category, "field 'mIvCategory'");
    target.mIvCategory = finder.castView(view, R.id.iv_category, "field 'mIvCategory'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.iv_sensitive, "field 'mIvSensitive'");
    target.mIvSensitive = finder.castView(view, R.id.iv_sensitive, "field 'mIvSensitive'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'mTvContent'");
    target.mTvContent = finder.castView(view, R.id.tv_content, "field 'mTvContent'");
    view = finder.findRequiredView(source, R.id.tv_category, "field 'mTvCategory'");
    target.mTvCategory = finder.castView(view, R.id.tv_category, "field 'mTvCategory'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'mTvTime'");
    target.mTvTime = finder.castView(view, R.id.tv_time, "field 'mTvTime'");
  }

  @Override
  public void unbind(T target) {
    // After this, a later fillData call on the same holder would fail on the first field it
    // touches.
    target.mIvCategory = null;
    target.mTvTitle = null;
    target.mIvSensitive = null;
    target.mTvContent = null;
    target.mTvCategory = null;
    target.mTvTime = null;
  }
}
