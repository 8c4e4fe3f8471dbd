/*
 * Fills the view fields of a NewsDetail activity from its layout and clears them again. bind looks
 * up each id through the finder, which fails when a required view is missing, and casts the view
 * into the matching field of the target. ButterKnife.bind(this) in NewsDetail.onCreate, called
 * after setContentView, reaches this binder. unbind later sets the same ten fields back to null.
 */
package com.melberex.rescue.ui.activities;

import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melberex.rescue.R;

public class NewsDetail$$ViewBinder<T extends NewsDetail> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is used only in the error message when the id is absent from the
    // layout; castView then converts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.tv_from_label, "field 'mTvFromLabel'");
    target.mTvFromLabel = finder.castView(view, R.id.tv_from_label, "field 'mTvFromLabel'");
    view = finder.findRequiredView(source, R.id.tv_from, "field 'mTvFrom'");
    target.mTvFrom = finder.castView(view, R.id.tv_from, "field 'mTvFrom'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'mTvTime'");
    target.mTvTime = finder.castView(view, R.id.tv_time, "field 'mTvTime'");
    view = finder.findRequiredView(source, R.id.tv_property_label, "field 'mTvPropertyLabel'");
    target.mTvPropertyLabel = finder.castView(view, R.id.tv_property_label, "field 'mTvPropertyLabel'");
    view = finder.findRequiredView(source, R.id.tv_property, "field 'mTvProperty'");
    target.mTvProperty = finder.castView(view, R.id.tv_property, "field 'mTvProperty'");
    view = finder.findRequiredView(source, R.id.tv_url_label, "field 'mTvUrlLabel'");
    target.mTvUrlLabel = finder.castView(view, R.id.tv_url_label, "field 'mTvUrlLabel'");
    view = finder.findRequiredView(source, R.id.tv_url, "field 'mTvUrl'");
    target.mTvUrl = finder.castView(view, R.id.tv_url, "field 'mTvUrl'");
    view = finder.findRequiredView(source, R.id.webview, "field 'mWebview'");
    target.mWebview = finder.castView(view, R.id.webview, "field 'mWebview'");
    view = finder.findRequiredView(source, R.id.activity_news_detail, "field 'mActivityNewsDetail'");
    target.mActivityNewsDetail = finder.castView(view, R.id.activity_news_detail, "field 'mActivityNewsDetail'");
  }

  /**
   * Clears every reference that bind set, in the same order, so the target keeps no views once it
   * is unbound.
   */
  @Override public void unbind(T target) {
    target.mTvTitle = null;
    target.mTvFromLabel = null;
    target.mTvFrom = null;
    target.mTvTime = null;
    target.mTvPropertyLabel = null;
    target.mTvProperty = null;
    target.mTvUrlLabel = null;
    target.mTvUrl = null;
    target.mWebview = null;
    target.mActivityNewsDetail = null;
  }
}
