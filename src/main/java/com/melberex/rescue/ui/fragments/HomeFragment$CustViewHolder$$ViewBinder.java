/*
 * Binds the name TextView of a custom-category grid cell to the holder's mName, stopping with an
 * error if the cell has no such id, and clears it on unbind.
 */
package com.melberex.rescue.ui.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.melberex.rescue.R;

public class HomeFragment$CustViewHolder$$ViewBinder<T extends HomeFragment.CustViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = finder.castView(view, R.id.name, "field 'mName'");
  }

  @Override public void unbind(T target) {
    target.mName = null;
  }
}
