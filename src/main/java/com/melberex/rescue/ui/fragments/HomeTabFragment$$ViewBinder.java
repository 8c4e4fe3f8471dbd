/*
 * Copies the home tab's progress bar and list views from the inflated layout into the fragment's
 * fields when bound, and clears both fields again on unbind. Each lookup passes a description,
 * which ButterKnife puts in the error it raises when the id is missing or the view has the wrong
 * type.
 */
package com.melberex.rescue.ui.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.melberex.rescue.R;

public class HomeTabFragment$$ViewBinder<T extends com.melberex.rescue.ui.fragments.HomeTabFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progressBar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progressBar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.cust_listView, "field 'mCustListView'");
    target.mCustListView = finder.castView(view, R.id.cust_listView, "field 'mCustListView'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields is what lets HomeTabFragment's response callbacks see a null list and
    // drop answers that arrive after the view is gone.
    target.mProgressBar = null;
    target.mCustListView = null;
  }
}
