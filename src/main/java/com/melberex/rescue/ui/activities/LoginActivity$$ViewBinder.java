/*
 * Connects LoginActivity's annotated fields and its click handler to the inflated layout. bind
 * looks up each view by id, casts it to the field's widget type and stores it on the target, then
 * wires the login button and the parent layout to the target's onClick. unbind clears the same
 * seven fields, so a bind for one target is paired with a later unbind for it.
 */
package com.melberex.rescue.ui.activities;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melberex.rescue.R;

public class LoginActivity$$ViewBinder<T extends com.melberex.rescue.ui.activities.LoginActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup passes a description of the field and method. ButterKnife puts it in the error it
   * raises when the id is missing from the layout, so a missing view fails at bind time instead of
   * showing up later as a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_username, "field 'mEtUsername'");
    target.mEtUsername = (EditText) finder.castView(view, R.id.et_username, "field 'mEtUsername'");
    view = finder.findRequiredView(source, R.id.et_password, "field 'mEtPassword'");
    target.mEtPassword = (EditText) finder.castView(view, R.id.et_password, "field 'mEtPassword'");
    view = finder.findRequiredView(source, R.id.btn_login, "field 'mBtnLogin' and method 'onClick'");
    target.mBtnLogin = (Button) finder.castView(view, R.id.btn_login, "field 'mBtnLogin'");
    // Both click listeners forward to the same target.onClick, and the activity tells them apart
    // by view id. The debouncing base class drops a click that arrives before the main thread has
    // re-enabled it after the previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title_label, "field 'mTvTitleLabel'");
    target.mTvTitleLabel = (TextView) finder.castView(view, R.id.tv_title_label, "field 'mTvTitleLabel'");
    view = finder.findRequiredView(source, R.id.iv_fengexian, "field 'mIvFengexian'");
    target.mIvFengexian = (ImageView) finder.castView(view, R.id.iv_fengexian, "field 'mIvFengexian'");
    view = finder.findRequiredView(source, R.id.cb_visible, "field 'mCbVisible'");
    target.mCbVisible = (CheckBox) finder.castView(view, R.id.cb_visible, "field 'mCbVisible'");
    view = finder.findRequiredView(source, R.id.parent, "field 'mParent' and method 'onClick'");
    target.mParent = (RelativeLayout) finder.castView(view, R.id.parent, "field 'mParent'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    // Only the fields are cleared here; the click listeners set in bind stay attached to the
    // views.
    target.mEtUsername = null;
    target.mEtPassword = null;
    target.mBtnLogin = null;
    target.mTvTitleLabel = null;
    target.mIvFengexian = null;
    target.mCbVisible = null;
    target.mParent = null;
  }
}
