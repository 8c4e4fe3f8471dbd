/*
 * Connects the change-password screen's views to its activity. bind finds the old and new password
 * fields and the confirm button, stores them in the target's fields, and sends debounced clicks on
 * the button to target.onClick. unbind clears the same three fields.
 */
package com.melberex.rescue.ui.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melberex.rescue.R;

/**
 * 修改密码
 */
public class ChangePwdActivity$$ViewBinder<T extends ChangePwdActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, with the given description, when the id is absent from the source,
    // so all three views must exist in the layout.
    view = (View) finder.findRequiredView(source, R.id.et_old_pwd, "field 'mEtOldPwd'");
    target.mEtOldPwd = (EditText) finder.castView(view, R.id.et_old_pwd, "field 'mEtOldPwd'");
    view = (View) finder.findRequiredView(source, R.id.et_new_pwd, "field 'mEtNewPwd'");
    target.mEtNewPwd = (EditText) finder.castView(view, R.id.et_new_pwd, "field 'mEtNewPwd'");
    view = (View) finder.findRequiredView(source, R.id.btn_confirm, "field 'mBtnConfirm' and method 'onClick'");
    target.mBtnConfirm = (Button) finder.castView(view, R.id.btn_confirm, "field 'mBtnConfirm'");
    // The listener goes on the view that was found, which is the object stored in mBtnConfirm.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mEtOldPwd = null;
    target.mEtNewPwd = null;
    target.mBtnConfirm = null;
  }
}
