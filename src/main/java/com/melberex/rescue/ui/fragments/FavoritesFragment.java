/*
 * Shows the user's favourite news items in a paged list. onCreateView binds the views, wires
 * refresh, load-more and retry to fetchData, opens NewsDetail on click, and confirms removal on
 * long click. lazyLoad makes the first request only once the fragment is visible, its view exists
 * and nothing has loaded yet. fetchData pages 20 items at a time, using the adapter's count as the
 * offset; removeFavorite posts an id and then refreshes. Both methods set the shared static
 * HttpUtils.DEFAULT_URL just before posting, and every callback returns early once the views are
 * unbound.
 */
package com.melberex.rescue.ui.fragments;

import android.content.DialogInterface;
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
import com.melberex.rescue.entities.response.BaseRespOnly;
import com.melberex.rescue.entities.response.FavoritesResp;
import com.melberex.rescue.entities.response.NewsResp;
import com.melberex.rescue.global.UrlConstants;
import com.melberex.rescue.ui.activities.BaseActivity;
import com.melberex.rescue.ui.activities.NewsDetail;
import com.melberex.rescue.utils.DialogHelper;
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

public class FavoritesFragment extends BaseFragment {
    @Bind(R.id.cust_listView)
    CustomListView2 mCustListView;
    @Bind(R.id.progressBar)
    ProgressBar mProgressBar;
    /**
     * Holds the loaded items; its count is also the paging offset and the position of the footer
     * row.
     */
    SmartAdapter<NewsResp.NewsEntity> mAdapter;

    /**
     * Becomes true once onCreateView has built the list; lazyLoad waits for it.
     */
    private boolean isPrepared;
    /**
     * Set in onFinish after a request ends, whether it succeeded or failed, so lazyLoad fires only
     * once.
     */
    private boolean isLoaded;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d("LazyLoad", "onCreate");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page analytics start here and end in onPause, so each visible period is counted.
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.d("LazyLoad", "onCreateView");

        View view = inflater.inflate(R.layout.fragment_technician, container, false);
        // Binding must come before any use of mCustListView or mProgressBar.
        ButterKnife.bind(this, view);

        // Set before lazyLoad runs at the end of this method.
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

        mAdapter = new SmartAdapter<NewsResp.NewsEntity>() {
            @Override
            public BaseViewHolder<NewsResp.NewsEntity> createViewHolder() {
                return new ViewHolder();
            }
        };

        mCustListView.setAdapter(mAdapter);
        mCustListView.hideFooterView();

        mCustListView.setOnItemClickListener(new CustomListView2.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps on the row after the last item are ignored; any other row passes its entity
                // to NewsDetail.
                if (position != mAdapter.getCount()) {
                    showActivity(NewsDetail.class, mAdapter.getItem(position));
                }
            }
        });

        mCustListView.setOnItemLongClickListener(new CustomListView2.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // The footer row sits at the position equal to the count and holds no favourite.
                if (position == mAdapter.getCount()) {
                    return;
                }
                // The removal reads the item at the captured position only after confirmation,
                // taking whatever sits there at that moment.
                DialogHelper.getConfirmDialog(getActivity(), "确认删除？", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        removeFavorite(mAdapter.getItem(position).getId());
                    }
                }).show();
            }
        });

        // Called last so that the listeners and the adapter are in place before the first request.
        lazyLoad();

        return view;
    }

    @Override
    protected void lazyLoad() {
        // All three conditions must hold. For example, a fragment whose view exists but is not
        // visible does nothing here.
        if (!isVisible || !isPrepared || isLoaded) {
            return;
        }

        fetchData(CustomListView2.FIRST_REQUEST);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls mCustListView, which is what the null checks in the request callbacks
        // test for.
        ButterKnife.unbind(this);
    }

    /**
     * reqFlag: CustomListView2.FIRST_REQUEST 首次加载, REFRESH 刷新, LOAD 加载更多
     */
    public void fetchData(final int reqFlag) {
        // After the view is gone (the user left while a request ran) there is nothing to load into,
        // and an answer that arrives then is dropped.
        if (mCustListView == null) {
            // Nothing is sent when the view is gone, since the results would have nowhere to go.
            return;
        }
        RequestParams requestParams = new RequestParams();

        // Pages hold 20 items, starting at the current count. With 40 loaded, LOAD asks for start
        // 40 and limit 20; the first and refresh branches below reset start to 0.
        requestParams.put("limit", 20);
        requestParams.put("start", mAdapter.getCount());
        // The token is sent as a cookie on the shared client with every call.
        HttpUtils.getClient().addHeader("Cookie", "token=" + MyApplication.getInstance().getToken());
        // DEFAULT_URL is shared and static, so it is set immediately before this post.
        HttpUtils.DEFAULT_URL = UrlConstants.getFavorites();

        if (reqFlag == CustomListView2.FIRST_REQUEST) {
            requestParams.put("start", 0);
            // A first request empties the list and shows the spinner, while a refresh keeps the
            // old items until onSuccess clears them.
            mAdapter.setData(null);
            mCustListView.hideFooterView();
            mProgressBar.setVisibility(View.VISIBLE);
        } else if (reqFlag == CustomListView2.REFRESH) {
            requestParams.put("start", 0);
        }

        HttpUtils.post(requestParams, new ObjectResponseHandler<FavoritesResp>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, FavoritesResp result) {
                if (mCustListView == null) {
                    return;
                }
                if (result.isSuccess()) {
                    // The result is converted to FavoritesResp.Value through a JSON round trip in
                    // order to read its list.
                    FavoritesResp.Value value = GsonUtils.fromJson(GsonUtils.toJson(result), FavoritesResp.Value.class);
                    if (value.getValue() != null) {
                        mCustListView.setTargetCount(1000);

                        // First and refresh requests replace the list, and load-more appends to
                        // it. For example, a load-more with 40 shown and 20 returned leaves 60.
                        if (reqFlag == CustomListView2.FIRST_REQUEST || reqFlag == CustomListView2.REFRESH) {
                            mAdapter.clear();
                        }

                        // An empty page leaves the list as it is.
                        if (value.getValue().size() > 0) {
                            mAdapter.addAll(value.getValue());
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
                    // The error body is parsed as NewsResp to show its value; any parse error or
                    // missing value falls back to the generic unknown-error text.
                    NewsResp resp = GsonUtils.fromJson(responseString, NewsResp.class);
                    ((BaseActivity) getActivity()).toast(resp.getValue().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    ((BaseActivity) getActivity()).toast(getString(R.string.unknown_error));
                }

                // Only a failed first request puts the list into its error state, whose retry
                // button calls fetchData with FIRST_REQUEST.
                if (reqFlag == CustomListView2.FIRST_REQUEST) {
                    mCustListView.firstRequestError();
                }
            }

            @Override
            public void onFinish() {
                // Runs after both success and failure, so the indicators and the spinner always
                // stop and isLoaded is set.
                super.onFinish();
                if (mCustListView == null) {
                    return;
                }
                isLoaded = true;
                mCustListView.stopRefresh();
                mCustListView.stopLoadMore();
                mProgressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Posts the id to the removal endpoint; a value of "true" triggers a refresh from offset 0,
     * and any other value or a failed result shows the error toast.
     */
    void removeFavorite(String id) {
        RequestParams requestParams = new RequestParams();

        requestParams.put("id", id);
        HttpUtils.getClient().addHeader("Cookie", "token=" + MyApplication.getInstance().getToken());
        HttpUtils.DEFAULT_URL = UrlConstants.removeFavorites();
        HttpUtils.post(requestParams, new ObjectResponseHandler<BaseRespOnly>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, BaseRespOnly result) {
                if (mCustListView == null) {
                    return;
                }
                if (result.isSuccess()) {
                    // Compares the value as the string "true".
                    if(result.getValue().equals("true")){
                        fetchData(CustomListView2.REFRESH);
                    }else{
                        ((BaseActivity) getActivity()).toast(getString(R.string.error));
                    }
                } else {
                    ((BaseActivity) getActivity()).toast(getString(R.string.error));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                if (mCustListView == null) {
                    return;
                }

                try {
                    // Parses the error body to show its value; a parse error or a null value shows
                    // the unknown-error text instead.
                    BaseRespOnly resp = GsonUtils.fromJson(responseString, BaseRespOnly.class);
                    ((BaseActivity) getActivity()).toast(resp.getValue().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    ((BaseActivity) getActivity()).toast(getString(R.string.unknown_error));
                }
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves no extra state; the list is fetched again after recreation.
        super.onSaveInstanceState(outState);
    }

    /**
     * Inner row holder bound by its view binder; it inflates listitem_dispatch_technician_task for
     * each reused row.
     */
    public class ViewHolder extends BaseViewHolder<NewsResp.NewsEntity> {
        @Bind(R.id.iv_sensitive)
        ImageView mIvSensitive;
        @Bind(R.id.tv_title)
        TextView mTvTitle;
        @Bind(R.id.tv_content)
        TextView mTvContent;
        @Bind(R.id.tv_category)
        TextView mTvCategory;
        @Bind(R.id.iv_category)
        ImageView mIvCategory;
        @Bind(R.id.tv_time)
        TextView mTvTime;

        public ViewHolder() {
        }

        @Override
        public int reusableLayoutRes() {
            return R.layout.listitem_dispatch_technician_task;
        }

        @Override
        public void fillData(NewsResp.NewsEntity data, int position) {
            // A level_id of -1 shows the sensitive icon. Both branches set visibility because a
            // reused holder may still show its previous state.
            if (data.getLevel_id() == -1) {
                mIvSensitive.setVisibility(View.VISIBLE);
            } else {
                mIvSensitive.setVisibility(View.GONE);
            }

            mTvTitle.setText(data.getTitle().trim());
            mTvContent.setText(data.getContent().trim());

            String dateTemp;
            // Times are cut to their first 16 characters; for example, a 19-character time keeps
            // its first 16, and shorter strings are shown whole.
            if (data.getPub_time().length() >= 16) {
                dateTemp = data.getPub_time().substring(0, 16);
            } else {
                dateTemp = data.getPub_time();
            }

            mTvTime.setText(dateTemp);

            // source_id values 1 to 7 each select their own icon and label, and any other value
            // falls through to the catch-all icon and label.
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
