/*
 * Fills the six row views of a favourites list item into the fragment's ViewHolder by id, and
 * clears them on unbind. findRequiredView fails with the named field when a row layout lacks one
 * of the ids, and castView checks each view's type, so the row layout must contain all six views
 * with matching widget types.
 */
package com.melberex.rescue.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melberex.rescue.R;

public class FavoritesFragment$ViewHolder$$ViewBinder<T extends FavoritesFragment.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.iv_category, "field 'mIvCategory'");
    target.mIvCategory = (ImageView) finder.castView(view, R.id.iv_category, "field 'mIvCategory'");
    view = (View) finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = (TextView) finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = (View) finder.findRequiredView(source, R.id.iv_sensitive, "field 'mIvSensitive'");
    target.mIvSensitive = (ImageView) finder.castView(view, R.id.iv_sensitive, "field 'mIvSensitive'");
    view = (View) finder.findRequiredView(source, R.id.tv_content, "field 'mTvContent'");
    target.mTvContent = (TextView) finder.castView(view, R.id.tv_content, "field 'mTvContent'");
    view = (View) finder.findRequiredView(source, R.id.tv_category, "field 'mTvCategory'");
    target.mTvCategory = (TextView) finder.castView(view, R.id.tv_category, "field 'mTvCategory'");
    view = (View) finder.findRequiredView(source, R.id.tv_time, "field 'mTvTime'");
    target.mTvTime = (TextView) finder.castView(view, R.id.tv_time, "field 'mTvTime'");
  }

  /**
   * Nulls every bound view so the holder no longer refers to the row's widgets after unbinding.
   */
  @Override public void unbind(T target) {
    target.mIvCategory = null;
    target.mTvTitle = null;
    target.mIvSensitive = null;
    target.mTvContent = null;
    target.mTvCategory = null;
    target.mTvTime = null;
  }
}
