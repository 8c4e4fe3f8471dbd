/*
 * Shows one paged tab of news items, chosen by a filter string and posted to a per-tab url. A tab
 * is created through newInstance, which stores filter and url in the arguments; onCreate reads
 * them back, or reads the saved state after a rebuild. onCreateView binds the views, builds the
 * adapter and calls lazyLoad, which starts the first fetch only once the tab is visible, prepared
 * and not yet loaded. fetchData posts paging parameters plus the date token from the last reply,
 * then fills, replaces or extends the adapter. The shared isLoaded flag is set in onFinish, so
 * lazyLoad fetches once per fragment unless setLoaded resets it.
 */
package com.melberex.rescue.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melberex.rescue.MyApplication;
import com.melberex.rescue.R;
import com.melberex.rescue.entities.response.NewsResp;
import com.melberex.rescue.ui.activities.BaseActivity;
import com.melberex.rescue.ui.activities.NewsDetail;
import com.melberex.rescue.widgets.CustomListView2;
import com.jsecode.library.net.http.HttpUtils;
import com.jsecode.library.net.http.ObjectResponseHandler;
import com.jsecode.library.ui.adapter.BaseViewHolder;
import com.jsecode.library.ui.adapter.SmartAdapter;
import com.jsecode.library.ui.base.BaseFragment;
import com.jsecode.library.utils.GsonUtils;
import com.jsecode.library.utils.Logger;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

public class HomeTabFragment extends BaseFragment {
    @Bind(R.id.cust_listView)
    CustomListView2 mCustListView;
    @Bind(R.id.progressBar)
    ProgressBar mProgressBar;
    SmartAdapter<NewsResp.NewsEntity> mAdapter;
    String filter;
    String url;
    /**
     * Not read anywhere in this class.
     */
    private final int REQUEST_CODE = 1;

    /**
     * Setting false makes the next lazyLoad call fetch the first page again, as long as the view
     * exists and the tab is visible.
     */
    public void setLoaded(boolean loaded) {
        isLoaded = loaded;
    }

    private boolean isLoaded;
    private boolean isPrepared;
    /**
     * Server-issued token sent as "date" with each request and replaced from every reply that
     * carries data; FIRST_REQUEST and REFRESH reset it to empty so paging restarts.
     */
    String time="";

    public static HomeTabFragment newInstance(String filter,String url) {
        HomeTabFragment fragment = new HomeTabFragment();
        Bundle bundle = new Bundle();
        bundle.putString("filter", filter);
        bundle.putString("url",url);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 重建时从 savedInstanceState 恢复 filter 和 url，否则从 arguments 读取。
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            filter = savedInstanceState.getString("filter");
            url = savedInstanceState.getString("url");
        } else {
            if (getArguments() != null) {
                filter = getArguments().getString("filter");
                url = getArguments().getString("url");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same simple class name, so each visible
        // period is reported as one page view.
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.d("LazyLoad", "onCreateView");
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home_child_tab, container, false);
        ButterKnife.bind(this, view);
        // Set before lazyLoad runs at the end of this method; without it lazyLoad would return at
        // once and the first fetch would wait for a later visibility change.
        isPrepared = true;
        mCustListView.setOnCommonListener(new CustomListView2.OnCommonListener() {
            @Override
            public void onRefresh() {
                fetchData(CustomListView2.REFRESH);
            }

            @Override
            public void onLoadMore() {
                fetchData(CustomListView2.LOAD);
            }

            @Override
            public void onErrButtonClick() {
                fetchData(CustomListView2.FIRST_REQUEST);
            }
        });
        mCustListView.setOnItemClickListener(new CustomListView2.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, final long id) {
                // The footer row sits after the last item, at index getCount(); with 20 items,
                // positions 0 to 19 open a detail screen and position 20 is ignored.
                if (position != mAdapter.getCount()) {
                    showActivity(NewsDetail.class, mAdapter.getItem(position));
                }
            }
        });
        // Must exist before lazyLoad below, because fetchData reads mAdapter.getCount() for the
        // start offset.
        mAdapter = new SmartAdapter<NewsResp.NewsEntity>() {
            @Override
            public BaseViewHolder<NewsResp.NewsEntity> createViewHolder() {
                return new ViewHolder();
            }
        };
        mCustListView.setAdapter(mAdapter);
        mCustListView.hideFooterView();
        lazyLoad();
        return view;
    }


    @Override
    protected void lazyLoad() {
        Logger.e(this, "is Loaded " + isLoaded);
        // isVisible comes from the base class. Any one of three cases skips the fetch: the tab is
        // not shown, the views are not bound yet, or a fetch has already finished.
        if (!isVisible || !isPrepared || isLoaded) {
            return;
        }
        fetchData(CustomListView2.FIRST_REQUEST);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    // reqFlag: CustomListView2.FIRST_REQUEST (initial load), REFRESH or LOAD (load more)
    public void fetchData(final int reqFlag) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("filters", filter);
        requestParams.put("limit", 20);
        // By default the page starts after the rows already shown. With 40 rows loaded, the
        // request asks for start 40 and limit 20. FIRST_REQUEST and REFRESH reset start to 0 below.
        requestParams.put("start", mAdapter.getCount());
        // The header is added to the shared client on every call, so a token that changed since
        // the last request is picked up.
        HttpUtils.getClient().addHeader("Cookie", "token=" + MyApplication.getInstance().getToken());
        if (reqFlag == CustomListView2.FIRST_REQUEST) {
            requestParams.put("start", 0);
            time="";
            // Only the initial load empties the list and shows the spinner; REFRESH keeps the old
            // rows on screen until new ones arrive.
            mAdapter.setData(null);
            mCustListView.hideFooterView();
            mProgressBar.setVisibility(View.VISIBLE);
        } else if (reqFlag == CustomListView2.REFRESH) {
            requestParams.put("start", 0);
            time="";
        }
        requestParams.put("date", time);
        // The target address is a shared static field, so it is set to this tab's url right before
        // each post.
        HttpUtils.DEFAULT_URL = url;
        HttpUtils.post(requestParams, new ObjectResponseHandler<NewsResp>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, NewsResp result) {
                // The view is gone when the tab was left while the request ran: the answer is
                // dropped, and isLoaded stays false so that a new view loads again.
                if (mCustListView == null) {
                    return;
                }
                if (result.isSuccess()) {
                    Object obj = result.getValue();
                    // getValue returns a plain Object, so it is written back to JSON and parsed
                    // again as NewsResp.Value to reach typed fields.
                    NewsResp.Value value = GsonUtils.fromJson(GsonUtils.toJson(obj), NewsResp.Value.class);
                    if (value.getDatas() != null) {
                        time=value.getTime();
                        Logger.d(HomeTabFragment.class.getSimpleName(),"====="+time);
                        mCustListView.setTargetCount(1000);
                        // An empty page leaves the adapter untouched, even on REFRESH, so the old
                        // rows remain.
                        if (value.getDatas().size() > 0) {
                            if (reqFlag == CustomListView2.FIRST_REQUEST || reqFlag == CustomListView2.REFRESH) {
                                // FIRST_REQUEST and REFRESH replace the whole list, while LOAD
                                // appends the page after the current rows.
                                mAdapter.clear();
                            }
                            mAdapter.addAll(value.getDatas());
                        }

                    }
                } else {
                    ((BaseActivity) getActivity()).toast(result.toString());
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                if (mCustListView == null) {
                    return;
                }
                try {
                    // The error body is parsed as a NewsResp; a body that fails to parse, or has
                    // no value, throws and is caught below, which shows the generic unknown_error
                    // text instead.
                    NewsResp errorMsg = GsonUtils.fromJson(responseString, NewsResp.class);
                    ((BaseActivity) getActivity()).toast(errorMsg.getValue().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    ((BaseActivity) getActivity()).toast(getString(R.string.unknown_error));
                }
                // Only an initial load switches the list to its error state. Its retry button
                // calls fetchData(CustomListView2.FIRST_REQUEST).
                if (reqFlag == CustomListView2.FIRST_REQUEST) {
                    mCustListView.firstRequestError();
                }
            }

            @Override
            public void onFinish() {
                // Runs after success and after failure alike. The view check here keeps isLoaded
                // false for a destroyed view, as in onSuccess.
                super.onFinish();
                if (mCustListView == null) {
                    return;
                }
                // Marks the tab loaded even after a failed request, so lazyLoad will not retry by
                // itself; a retry comes from the error button or a pull to refresh.
                isLoaded = true;
                mCustListView.stopRefresh();
                mCustListView.stopLoadMore();
                mProgressBar.setVisibility(View.GONE);
            }
        });

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These keys match the ones onCreate reads when savedInstanceState is non-null.
        outState.putString("filter", filter);
        outState.putString("url", url);
        super.onSaveInstanceState(outState);
    }

    /**
     * Renders one news item into the row layout. Its fields are bound by the matching ViewBinder
     * before fillData is called.
     */
    public class ViewHolder extends BaseViewHolder<NewsResp.NewsEntity> {

        @Bind(R.id.iv_category)
        ImageView mIvCategory;
        @Bind(R.id.tv_title)
        TextView mTvTitle;
        @Bind(R.id.iv_sensitive)
        ImageView mIvSensitive;
        @Bind(R.id.tv_content)
        TextView mTvContent;
        @Bind(R.id.tv_category)
        TextView mTvCategory;
        @Bind(R.id.tv_time)
        TextView mTvTime;

        @Override
        public int reusableLayoutRes() {
            return R.layout.listitem_dispatch_technician_task;
        }

        @Override
        public void fillData(final NewsResp.NewsEntity data, final int position) {
            String dateTemp;
            // A level id of -1 shows the sensitive marker; every other value hides it, which also
            // resets a recycled row.
            if (data.getLevel_id() == -1) {
                mIvSensitive.setVisibility(View.VISIBLE);
            } else {
                mIvSensitive.setVisibility(View.GONE);
            }

            // Title and content are trimmed, then tabs, line breaks and runs of three spaces are
            // removed, so each fits on compact lines.
            mTvTitle.setText(data.getTitle().trim().replace("\t", "").replace("\n", "").replace("   ", ""));
            mTvContent.setText((data.getContent()).trim().replace("\t", "").replace("\n", "").replace("   ", ""));
            // A publish time of 19 characters is cut to its first 16; a shorter value is shown
            // whole, so substring never runs past the end.
            if (data.getPub_time().length() >= 16) {
                dateTemp = data.getPub_time().substring(0, 16);
            } else {
                dateTemp = data.getPub_time();
            }
            mTvTime.setText(dateTemp);
            // Source ids 1 to 7 each pick their own icon and label; any other id, including 0 or a
            // negative one, falls to the default icon and label.
            switch (data.getSource_id()) {
                case 1:
                    mIvCategory.setImageResource(R.mipmap.ico_xinwen);
                    mTvCategory.setText("新闻");
                    break;
                case 2:
                    mIvCategory.setImageResource(R.mipmap.ico_luntan);
                    mTvCategory.setText("论坛");
                    break;
                case 3:
                    mIvCategory.setImageResource(R.mipmap.ico_boke);
                    mTvCategory.setText("博客");
                    break;
                case 4:
                    mIvCategory.setImageResource(R.mipmap.ico_shipin);
                    mTvCategory.setText("视频");
                    break;
                case 5:
                    mIvCategory.setImageResource(R.mipmap.ico_weibo);
                    mTvCategory.setText("微博");
                    break;
                case 6:
                    mIvCategory.setImageResource(R.mipmap.ico_weixin);
                    mTvCategory.setText("微信");
                    break;
                case 7:
                    mIvCategory.setImageResource(R.mipmap.ico_yidongzixun);
                    mTvCategory.setText("移动资讯");
                    break;
                default:
                    mIvCategory.setImageResource(R.mipmap.ico_qita);
                    mTvCategory.setText("其他");
                    break;
            }


        }
    }

}
