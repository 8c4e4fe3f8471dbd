/*
 * Fills FavoritesFragment's list and progress-bar fields from the inflated view by id, and clears
 * both on unbind, which is what the fragment's null checks rely on.
 */
package com.melberex.rescue.ui.fragments;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.melberex.rescue.R;
import com.melberex.rescue.widgets.CustomListView2;

public class FavoritesFragment$$ViewBinder<T extends FavoritesFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Fails with the field description if the id is absent, and castView checks that the view has
    // the expected type.
    view = (View) finder.findRequiredView(source, R.id.cust_listView, "field 'mCustListView'");
    target.mCustListView = (CustomListView2) finder.castView(view, R.id.cust_listView, "field 'mCustListView'");
    view = (View) finder.findRequiredView(source, R.id.progressBar, "field 'mProgressBar'");
    target.mProgressBar = (ProgressBar) finder.castView(view, R.id.progressBar, "field 'mProgressBar'");
  }

  @Override public void unbind(T target) {
    target.mCustListView = null;
    target.mProgressBar = null;
  }
}
