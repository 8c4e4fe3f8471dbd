/*
 * A paged list widget that combines swipe-to-refresh, a footer row that loads more items, an error
 * image and a no-data text, all inflated into one layout. Swipe refresh calls
 * onCommonListener.onRefresh. Stopping the scroll on the footer calls startLoadMore, which reaches
 * onCommonListener.onLoadMore through the IXListViewListener set up in initWithContext.
 * mPullLoading blocks further loads until the caller calls stopLoadMore. The caller reports
 * results with setTargetCount (expected total) and then stopLoadMore or stopRefresh, which pick
 * the footer state by comparing that total with the rows loaded. firstRequestError and the error
 * image's click handler switch between the error view and the list.
 */
package com.melberex.rescue.widgets;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melberex.rescue.R;
import com.jsecode.library.ui.adapter.SmartAdapter;

/**
* 自定义滑动刷新控件 CustomListView
*/
public class CustomListView2 extends LinearLayout implements AbsListView.OnScrollListener {
	public static final int FIRST_REQUEST = 0;
	public static final int REFRESH = 1;
	public static final int LOAD = 2;
	
	// 滑动刷新
	private boolean mEnablePullLoad;
	private CustomListViewFooter mFooterView;
	private boolean mPullLoading;
	private boolean mIsFooterReady = false;
	private IXListViewListener mListViewListener;
	/**
	 * Expected total item count from setTargetCount. Until then it stays -1, which stopLoadMore
	 * treats as reached (-1 <= total) and answers with STATE_NOMORE.
	 */
	private int mTargetCount = -1;
	// 滑动监听
	private int lastItem = -1;
	
	ListAdapter adapter;
	ListView mListview;
	SwipeRefreshLayout mSwipeRefreshLayout;
	ImageView mIvLoadErr;
	TextView mTvNoData;
	ScrollListener scrollListener;
	
	public interface ScrollListener {
		void onScrollStateChanged(AbsListView view, int scrollState);
		void onScroll(AbsListView view, int firstVisibleItem,
                int visibleItemCount, int totalItemCount);
	}
	
	OnCommonListener onCommonListener;
	public interface OnCommonListener {
		void onErrButtonClick();
		void onRefresh();
		void onLoadMore();
	}
	
	OnItemClickListener onItemClickListener;
	public interface OnItemClickListener {
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long id);
	}
	
	OnItemLongClickListener onItemLongClickListener;
	public interface OnItemLongClickListener {
		public void onItemLongClick(AdapterView<?> arg0, View arg1, int position, long id);
	}

	public CustomListView2(Context context) {
		super(context);
		initWithContext(context);
	}

	public CustomListView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public CustomListView2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		mPullLoading = false;
		mEnablePullLoad = true;
		// The footer is created before setPullLoadEnable runs, because that method shows the
		// footer and sets its state; the footer joins the list later in setAdapter.
		mFooterView = new CustomListViewFooter(context);
		if (mEnablePullLoad) {
			setPullLoadEnable(mEnablePullLoad);
		}

		View view = LayoutInflater.from(context).inflate(R.layout.cust_listview_layout, null);
		
		mListview = (ListView) view.findViewById(R.id.listView);
		mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
		mIvLoadErr = (ImageView) view.findViewById(R.id.iv_load_err);
		mTvNoData = (TextView) view.findViewById(R.id.tv_no_data);
		
		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				if(onCommonListener!=null) {
					onCommonListener.onRefresh();
				}
			}
		});
		
		// Load-more requests go through mListViewListener, which startLoadMore calls. Replacing it
		// with setXListViewListener cuts the link to onCommonListener.onLoadMore.
		setXListViewListener(new IXListViewListener() {

			@Override
			public void onLoadMore() {
				if(onCommonListener!=null) {
					onCommonListener.onLoadMore();
				}
			}
		});
		
		mIvLoadErr.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Without a listener the tap does nothing, so the error image stays up until a
				// callback exists to retry.
				if(onCommonListener!=null) {
					mIvLoadErr.setVisibility(View.GONE);
					mSwipeRefreshLayout.setVisibility(View.VISIBLE);
					onCommonListener.onErrButtonClick();
				}
			}
		});
		
		mListview.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Load more starts only when scrolling stops with the footer as the last visible
				// row. For example, first 5 + visible 6 - 1 = 10 equals getCount() - 1 with ten
				// items plus the footer. STATE_NOMORE and a load still running suppress it.
				if (mEnablePullLoad && !mPullLoading && lastItem == mListview.getCount() - 1 
						&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE 
						&& mFooterView.getState() != CustomListViewFooter.STATE_NOMORE) {
					startLoadMore();
				}
				if(scrollListener!=null) {
					scrollListener.onScrollStateChanged(view, scrollState);
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Adapter position of the last visible row. onScrollStateChanged compares it with
				// the count, including the footer, to tell whether the footer is on screen.
				lastItem = firstVisibleItem + visibleItemCount - 1;
				if(scrollListener!=null) {
					scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
				}
			}
		});
		
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long id) {
				if(onItemClickListener!=null) {
					onItemClickListener.onItemClick(arg0, arg1, position, id);
				}
			}
		});
		
		mListview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int position, long id) {
				if(onItemLongClickListener!=null) {
					onItemLongClickListener.onItemLongClick(arg0, arg1, position, id);
				}
				// Returning true consumes the long press, even when no listener is set.
				return true;
			}
		});
		
		mListview.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				return false;
			}
		});
		
		addView(view);
	}
	
	public SwipeRefreshLayout getmSwipeRefreshLayout() {
		return mSwipeRefreshLayout;
	}
	
	public void setAdapter(ListAdapter adapter) {
		this.adapter = adapter;
		// The flag adds the footer only once, however often setAdapter is called. It is added
		// before setAdapter, which older ListView versions require.
		if (!mIsFooterReady) {
			mIsFooterReady = true;
			mListview.addFooterView(mFooterView);
		}
		// The footer row is part of mListview.getCount() from here on, which is why stopLoadMore
		// subtracts getFooterViewsCount.
		mListview.setAdapter(adapter);
	}
	
	/**
	 * Swaps the list for the error image. Tapping that image swaps them back and calls
	 * onErrButtonClick.
	 */
	public void firstRequestError() {
		mSwipeRefreshLayout.setVisibility(View.GONE);
		mTvNoData.setVisibility(View.GONE);
		mIvLoadErr.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Requires setAdapter to have been called with a SmartAdapter, because a count of zero or less
	 * clears it through a cast. That case also shows the no-data text and hides the footer.
	 */
	public void setTargetCount(int count) {
		if(count <= 0) {
			((SmartAdapter)adapter).clear();
			hideFooterView();
			mIvLoadErr.setVisibility(View.GONE);
			mTvNoData.setVisibility(View.VISIBLE);
		}else {
			mTvNoData.setVisibility(View.GONE);
			mSwipeRefreshLayout.setVisibility(View.VISIBLE);
		}
		mTargetCount = count;
		// An empty result keeps the footer hidden.
		if (mEnablePullLoad && count > 0) {
			mFooterView.show();
		} else {
			mFooterView.hide();
		}
	}
	
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		// Disabling only collapses the footer. Enabling also clears a pending load and resets the
		// hint to STATE_NORMAL.
		if (!mEnablePullLoad) {
			mFooterView.hide();
		} else {
			mPullLoading = false;
			mFooterView.show();
			mFooterView.setState(CustomListViewFooter.STATE_NORMAL);
		}
	}
	
	public void hideFooterView() {
		// When pull loading is disabled the footer is already collapsed, so nothing else is
		// needed.
		if (mEnablePullLoad) {
			mFooterView.hide();
		}
	}
	
	public void stopLoadMore() {
		mPullLoading = false;
		// Rows actually loaded. For example, 20 items plus the footer give getCount() 21 and total
		// 20. A target of 25 leaves STATE_NORMAL for another load, while a target of 20 gives
		// STATE_NOMORE, which stops further loads.
		int total = mListview.getCount() - mListview.getFooterViewsCount();
		if(mTargetCount == 0) {
			mFooterView.setState(CustomListViewFooter.STATE_NODATA);
			hideFooterView();
		}else if (mTargetCount <= total) {
			mFooterView.setState(CustomListViewFooter.STATE_NOMORE);
		} else {
			mFooterView.setState(CustomListViewFooter.STATE_NORMAL);
		}
	}
	
	public void stopRefresh() {
		mSwipeRefreshLayout.setRefreshing(false);
	}
	
	private void startLoadMore() {
		// The flag is set before the callback runs, so a scroll event during the callback cannot
		// start a second load.
		mPullLoading = true;
		mFooterView.setState(CustomListViewFooter.STATE_LOADING);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}
    
	/**
     * Notified when scrolling to the footer starts loading more items.
     */
    public interface IXListViewListener {
        public void onLoadMore();
    }

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Uses the same load-more rule as the anonymous scroll listener installed in
		// initWithContext.
		if (mEnablePullLoad && !mPullLoading && lastItem == mListview.getCount() - 1 
				&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE 
				&& mFooterView.getState() != CustomListViewFooter.STATE_NOMORE) {
			startLoadMore();
		}
		if(scrollListener!=null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		lastItem = firstVisibleItem + visibleItemCount - 1;
		if(scrollListener!=null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}
	
	public void setScrollListener(ScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}
	
	public void setOnCommonListener(OnCommonListener onCommonListener) {
		this.onCommonListener = onCommonListener;
	}
	
	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}
	
	public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
		this.onItemLongClickListener = onItemLongClickListener;
	}
}
