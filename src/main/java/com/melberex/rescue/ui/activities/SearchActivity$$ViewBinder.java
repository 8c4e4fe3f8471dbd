/*
 * Connects a SearchActivity instance to its layout. bind looks up each required view by resource
 * id inside the given source, casts it to the field's declared type and stores it on the target.
 * It also attaches click handlers that forward to the target's onClick. unbind only sets the same
 * nineteen fields back to null, so bind must run before any field is read, and unbind only once
 * the views are no longer used.
 */
package com.melberex.rescue.ui.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melberex.rescue.R;

public class SearchActivity$$ViewBinder<T extends SearchActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * target and finder are final so the anonymous click listeners below can capture them; each
   * handler calls target.onClick with the clicked view, and onClick then switches on that view's
   * id. The description string passed to findRequiredView goes into ButterKnife's error when the
   * id is absent from source, so a layout lacking any of these ids fails here, naming the field,
   * rather than later with a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_start_time, "field 'mTvStartTime' and method 'onClick'");
    target.mTvStartTime = finder.castView(view, R.id.tv_start_time, "field 'mTvStartTime'");
    // The debouncing listener ignores further clicks until the main thread has finished with the
    // current one, so a quick double tap opens one date picker, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_end_time, "field 'mTvEndTime' and method 'onClick'");
    target.mTvEndTime = finder.castView(view, R.id.tv_end_time, "field 'mTvEndTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // From here on the check boxes are bound as fields only and get no click handler; the activity
    // attaches its own check-change listeners to the time boxes instead.
    view = finder.findRequiredView(source, R.id.cb_all, "field 'mCbAll'");
    target.mCbAll = finder.castView(view, R.id.cb_all, "field 'mCbAll'");
    view = finder.findRequiredView(source, R.id.cb_1d, "field 'mCb1d'");
    target.mCb1d = finder.castView(view, R.id.cb_1d, "field 'mCb1d'");
    view = finder.findRequiredView(source, R.id.cb_2d, "field 'mCb2d'");
    target.mCb2d = finder.castView(view, R.id.cb_2d, "field 'mCb2d'");
    view = finder.findRequiredView(source, R.id.cb_3d, "field 'mCb3d'");
    target.mCb3d = finder.castView(view, R.id.cb_3d, "field 'mCb3d'");
    view = finder.findRequiredView(source, R.id.cb_1w, "field 'mCb1w'");
    target.mCb1w = finder.castView(view, R.id.cb_1w, "field 'mCb1w'");
    view = finder.findRequiredView(source, R.id.cb_positive, "field 'mCbPositive'");
    target.mCbPositive = finder.castView(view, R.id.cb_positive, "field 'mCbPositive'");
    view = finder.findRequiredView(source, R.id.cb_neutral, "field 'mCbNeutral'");
    target.mCbNeutral = finder.castView(view, R.id.cb_neutral, "field 'mCbNeutral'");
    view = finder.findRequiredView(source, R.id.cb_negative, "field 'mCbNegative'");
    target.mCbNegative = finder.castView(view, R.id.cb_negative, "field 'mCbNegative'");
    view = finder.findRequiredView(source, R.id.cb_1, "field 'mCb1'");
    target.mCb1 = finder.castView(view, R.id.cb_1, "field 'mCb1'");
    view = finder.findRequiredView(source, R.id.cb_2, "field 'mCb2'");
    target.mCb2 = finder.castView(view, R.id.cb_2, "field 'mCb2'");
    view = finder.findRequiredView(source, R.id.cb_3, "field 'mCb3'");
    target.mCb3 = finder.castView(view, R.id.cb_3, "field 'mCb3'");
    view = finder.findRequiredView(source, R.id.cb_4, "field 'mCb4'");
    target.mCb4 = finder.castView(view, R.id.cb_4, "field 'mCb4'");
    view = finder.findRequiredView(source, R.id.cb_5, "field 'mCb5'");
    target.mCb5 = finder.castView(view, R.id.cb_5, "field 'mCb5'");
    view = finder.findRequiredView(source, R.id.cb_6, "field 'mCb6'");
    target.mCb6 = finder.castView(view, R.id.cb_6, "field 'mCb6'");
    view = finder.findRequiredView(source, R.id.cb_7, "field 'mCb7'");
    target.mCb7 = finder.castView(view, R.id.cb_7, "field 'mCb7'");
    view = finder.findRequiredView(source, R.id.cb_8, "field 'mCb8'");
    target.mCb8 = finder.castView(view, R.id.cb_8, "field 'mCb8'");
    // The confirm button shares the same onClick entry point as the two date fields, and the id of
    // the view passed in tells them apart.
    view = finder.findRequiredView(source, R.id.btn_confirm, "field 'mBtnConfirm' and method 'onClick'");
    target.mBtnConfirm = finder.castView(view, R.id.btn_confirm, "field 'mBtnConfirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears every field that bind assigned, in the same order, so the target no longer holds
   * references to the views.
   */
  @Override public void unbind(T target) {
    target.mTvStartTime = null;
    target.mTvEndTime = null;
    target.mCbAll = null;
    target.mCb1d = null;
    target.mCb2d = null;
    target.mCb3d = null;
    target.mCb1w = null;
    target.mCbPositive = null;
    target.mCbNeutral = null;
    target.mCbNegative = null;
    target.mCb1 = null;
    target.mCb2 = null;
    target.mCb3 = null;
    target.mCb4 = null;
    target.mCb5 = null;
    target.mCb6 = null;
    target.mCb7 = null;
    target.mCb8 = null;
    target.mBtnConfirm = null;
  }
}
