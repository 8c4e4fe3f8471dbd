/*
 * Wires the settings screen: finds five clickable rows, two switches and a name label in the
 * layout and stores them in the fragment's fields. Every clickable row also gets a listener that
 * forwards the click to SettingFragment.onClick, which tells the rows apart by view id. The
 * switches and the label get no listener here; the fragment attaches the switch listeners itself
 * in initView. unbind nulls all eight fields.
 */
package com.melberex.rescue.ui.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melberex.rescue.R;

public class SettingFragment$$ViewBinder<T extends com.melberex.rescue.ui.fragments.SettingFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names both the field and the method, so the error raised for a missing id
    // points at both uses.
    view = finder.findRequiredView(source, R.id.ll_change_password, "field 'mLlChangePassword' and method 'onClick'");
    target.mLlChangePassword = finder.castView(view, R.id.ll_change_password, "field 'mLlChangePassword'");
    // ButterKnife's debouncing listener drops clicks that arrive before the previous one has been
    // handled, so a quick double tap does not open the same screen twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_text_size_setting, "field 'mLlTextSizeSetting' and method 'onClick'");
    target.mLlTextSizeSetting = finder.castView(view, R.id.ll_text_size_setting, "field 'mLlTextSizeSetting'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_push_setting, "field 'mLlPushSetting' and method 'onClick'");
    target.mLlPushSetting = finder.castView(view, R.id.ll_push_setting, "field 'mLlPushSetting'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_about, "field 'mLlAbout' and method 'onClick'");
    target.mLlAbout = finder.castView(view, R.id.ll_about, "field 'mLlAbout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_logout, "field 'mLlLogout' and method 'onClick'");
    target.mLlLogout = finder.castView(view, R.id.ll_logout, "field 'mLlLogout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // Plain field bindings with no click handling; checked-state changes are handled by listeners
    // set in SettingFragment.initView.
    view = finder.findRequiredView(source, R.id.cb_auto_login_switch, "field 'mCbAutoLoginSwitch'");
    target.mCbAutoLoginSwitch = finder.castView(view, R.id.cb_auto_login_switch, "field 'mCbAutoLoginSwitch'");
    view = finder.findRequiredView(source, R.id.cb_push_switch, "field 'mCbPushSwitch'");
    target.mCbPushSwitch = finder.castView(view, R.id.cb_push_switch, "field 'mCbPushSwitch'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.tv_name, "field 'mTvName'");
  }

  @Override
  public void unbind(T target) {
    // Only the fields are released; the click listeners stay attached to the views until those
    // views are discarded.
    target.mLlChangePassword = null;
    target.mLlTextSizeSetting = null;
    target.mLlPushSetting = null;
    target.mLlAbout = null;
    target.mLlLogout = null;
    target.mCbAutoLoginSwitch = null;
    target.mCbPushSwitch = null;
    target.mTvName = null;
  }
}
