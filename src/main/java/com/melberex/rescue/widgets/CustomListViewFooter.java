/*
 * A footer row for the paged list that shows a centred hint text, with a small spinner to its left
 * while loading. setState records one of the STATE_ constants and sets the text and the spinner's
 * visibility. hide and show collapse or restore the row's height rather than its visibility, so
 * the row stays in the list and keeps its position.
 */
package com.melberex.rescue.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CustomListViewFooter extends LinearLayout {
	public final static int STATE_NORMAL = 0; // 上拉翻页状态
	public final static int STATE_READY = 1; // 释放翻页状态
	public final static int STATE_LOADING = 2;
	public final static int STATE_NOMORE = 3; // 没有更多数据
	public final static int STATE_NODATA = 4; // 没有查询到数据
	/**
	 * -1 means setState has not run yet, which differs from every STATE_ constant.
	 */
	private int mState = -1;

	private View mProgressBar;
	private TextView mHintView;
	private RelativeLayout mContentView;
	private Context mContext;  

	public CustomListViewFooter(Context context) {
		super(context);
		initView(context);
	}

	public CustomListViewFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	public void setState(int state) {
		mState = state;
		// Both views are reset first, so an unknown state value leaves the footer blank.
		mHintView.setVisibility(View.INVISIBLE);
		mProgressBar.setVisibility(View.INVISIBLE);
		if (state == STATE_READY) {
			mHintView.setVisibility(View.VISIBLE);
			mHintView.setText("松开载入更多");
		} else if (state == STATE_LOADING) {
			mHintView.setText("正在加载");
			mHintView.setVisibility(View.VISIBLE);
			mProgressBar.setVisibility(View.VISIBLE);
		} else if(state == STATE_NORMAL){
			mHintView.setVisibility(View.VISIBLE);
			mHintView.setText("查看更多");
		} else if(state == STATE_NOMORE){
			mHintView.setVisibility(View.VISIBLE);
			mHintView.setText("已获取全部数据");
		} else if(state == STATE_NODATA) {
			mHintView.setVisibility(View.VISIBLE);
			mHintView.setText("没有查询到数据");
		}
	}
	
	public int getState() {
		return mState;
	}

	/**
	 * Shows the hint and removes the spinner from layout without changing mState.
	 */
	public void normal() {
		mHintView.setVisibility(View.VISIBLE);
		mProgressBar.setVisibility(View.GONE);
	}


	public void hide() {
		// Here LayoutParams means LinearLayout.LayoutParams. The content view holds that type
		// because addView in initView converted its plain ViewGroup parameters.
		LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
		// A height of zero leaves the row in the list, still counted by ListView.getCount(), but
		// takes no space on screen.
		lp.height = 0;
        mContentView.setLayoutParams(lp);
	}

	public void show() {
		LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
		lp.height = LayoutParams.WRAP_CONTENT;
        mContentView.setLayoutParams(lp);
	}

	private void initView(Context context) {
		mContext = context;
		mContentView = new RelativeLayout(mContext);
		mContentView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// The padding is in pixels, so its size on screen varies with screen density.
		mContentView.setPadding(30, 30, 30, 30);
		
		mHintView = new TextView(mContext);
		mHintView.setText("查看更多");
		// This id is the anchor that the progress bar's LEFT_OF rule refers to.
		mHintView.setId(1);
		RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		ll.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		mContentView.addView(mHintView,ll);
		
		mProgressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleSmall);
		RelativeLayout.LayoutParams pp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		pp.addRule(RelativeLayout.LEFT_OF, 1);
		pp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		mContentView.addView(mProgressBar,pp);

		addView(mContentView);
	}
}
