/*
 * Shows a paged list of news entries that match a filter string passed in through the launching
 * intent, fetched by POST from the news URL. onCreate reads the filter, from the intent on a fresh
 * start or from the saved state after recreation. init then wires the list's refresh, load-more
 * and retry callbacks to fetchData and starts the first request. fetchData builds each request
 * from the filter, the current row count and the time value kept from the last reply, then
 * replaces or appends adapter rows. The inner ViewHolder renders each entry, choosing an icon and
 * label from its source id.
 */
package com.melberex.rescue.ui.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melberex.rescue.MyApplication;
import com.melberex.rescue.R;
import com.melberex.rescue.entities.response.NewsResp;
import com.melberex.rescue.global.UrlConstants;
import com.melberex.rescue.ui.fragments.HomeTabFragment;
import com.melberex.rescue.widgets.CustomListView2;
import com.jsecode.library.net.http.HttpUtils;
import com.jsecode.library.net.http.ObjectResponseHandler;
import com.jsecode.library.ui.adapter.BaseViewHolder;
import com.jsecode.library.ui.adapter.SmartAdapter;
import com.jsecode.library.utils.GsonUtils;
import com.jsecode.library.utils.Logger;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.List;

public class SearchResultActivity extends BaseActivity {


    @Bind(R.id.cust_listView)
    CustomListView2 mCustListView;
    @Bind(R.id.progressBar)
    ProgressBar mProgressBar;

    SmartAdapter<NewsResp.NewsEntity> mAdapter;
    private boolean isPrepared;
    /**
     * Set to true by onFinish after every request ends, whether it succeeded or failed; setLoaded
     * lets callers reset it.
     */
    private boolean isLoaded;

    /**
     * Sent as the filters parameter on every request; it is saved in onSaveInstanceState so that a
     * recreated activity keeps it.
     */
    String selections = "";
    /**
     * Time value from the previous successful reply, sent back as date on the next request; first
     * loads and refreshes clear it so they start without it.
     */
    String time = "";


    public void setLoaded(boolean isLoaded) {
        this.isLoaded = isLoaded;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        ButterKnife.bind(this);

        // After recreation initValue is skipped, so the filter comes from the bundle rather than
        // from the intent.
        if (savedInstanceState == null) {
            initValue();
        } else {
            selections = savedInstanceState.getString("selections");
        }

        init();
    }

    void init() {
        setTitle("舆我有关");
        toolbar.setBackgroundColor(getResources().getColor(R.color.white));

        // Pull to refresh, load more and the error button each map to one request flag, and
        // fetchData's branches depend on that flag.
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
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position equal to the row count lies past the last row, so it is ignored; only
                // real rows open NewsDetail with their entry.
                if (position != mAdapter.getCount())
                    showActivity(NewsDetail.class, mAdapter.getItem(position));
            }
        });
        mAdapter = new SmartAdapter<NewsResp.NewsEntity>() {
            @Override
            public BaseViewHolder<NewsResp.NewsEntity> createViewHolder() {
                return new ViewHolder();
            }
        };
        mCustListView.setAdapter(mAdapter);

        // The footer stays hidden on the first load, while the progress bar shows progress
        // instead.
        mCustListView.hideFooterView();
        fetchData(CustomListView2.FIRST_REQUEST);

    }

    void initValue() {
        // Only the first element of the transfer data is used, and it must be a String for the
        // cast to succeed. If there is none or it is empty, selections stays empty, so the user is
        // told and the activity finishes.
        List<?> listV = getTransferDataBundle(getIntent());
        if (listV != null)
            if (listV.size() > 0) {
                selections = (String) listV.get(0);
            }
        if (TextUtils.isEmpty(selections)) {
            toast("参数错误");
            finish();
        }
    }


    // reqFlag: CustomListView2.FIRST_REQUEST (first load), REFRESH (pull to refresh) or LOAD (load more)
    public void fetchData(final int reqFlag) {
        RequestParams params = new RequestParams();
        params.put("filters", selections);
        params.put("limit", 20);
        // Load more continues after the rows already shown: with 40 rows, start is 40 and limit 20
        // asks for the 41st to 60th. FIRST_REQUEST and REFRESH overwrite this with 0.
        params.put("start", mAdapter.getCount());
        // The login token is sent as a cookie header on the shared HTTP client.
        HttpUtils.getClient().addHeader("Cookie", "token=" + MyApplication.getInstance().getToken());
        // A first load empties the list and shows the progress bar, while a refresh keeps the old
        // rows on screen until a reply replaces them.
        if (reqFlag == CustomListView2.FIRST_REQUEST) {
            params.put("start", 0);
            time = "";
            mAdapter.setData(null);
            mCustListView.hideFooterView();
            mProgressBar.setVisibility(View.VISIBLE);
        }else if (reqFlag == CustomListView2.REFRESH) {
            params.put("start", 0);
            time = "";
        }
        params.put("date", time);
        // The shared client's default URL is pointed at the news URL before each post, because
        // post receives only the params and the handler.
        HttpUtils.DEFAULT_URL = UrlConstants.getNewsUrl();
        HttpUtils.post(params, new ObjectResponseHandler<NewsResp>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, NewsResp result) {
                if (result.isSuccess()) {
                    Object data = result.getValue();
                    // The value arrives as an untyped object, so it is turned back into JSON and
                    // parsed as NewsResp.Value to get typed fields.
                    NewsResp.Value value = GsonUtils.fromJson(GsonUtils.toJson(data), NewsResp.Value.class);
                    if (value.getDatas() != null) {//接口返回过来数据有null的情况 处理;
                        time = value.getTime();
                        Logger.d(HomeTabFragment.class.getSimpleName(), "=====" + time);
                        mCustListView.setTargetCount(1000);
                        // An empty page leaves the list untouched. Old rows are cleared only when
                        // a first load or refresh returns at least one entry, so a refresh that
                        // returns nothing keeps what was shown.
                        if (value.getDatas().size() > 0) {
                            if (reqFlag == CustomListView2.FIRST_REQUEST || reqFlag == CustomListView2.REFRESH) {
                                mAdapter.clear();
                            }
                            mAdapter.addAll(value.getDatas());
                        }
                    }

                } else {
                    toast(result.toString());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                try {
                    // The failure body is parsed as NewsResp and its value is shown; any exception
                    // while parsing it or reading its value falls back to the unknown-error
                    // string.
                    NewsResp error = GsonUtils.fromJson(responseString,
                            NewsResp.class);
                    toast(error.getValue().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    toast(getString(R.string.unknown_error));
                }
                // Only a first load puts the list into its error state, whose button calls
                // fetchData with FIRST_REQUEST again.
                if (reqFlag == CustomListView2.FIRST_REQUEST) {
                    mCustListView.firstRequestError();
                }
            }

            @Override
            public void onFinish() {
                // Runs after success and after failure alike, ending both list animations and
                // hiding the progress bar whatever the request flag was.
                super.onFinish();
                isLoaded = true;
                mCustListView.stopRefresh();
                mCustListView.stopLoadMore();
                mProgressBar.setVisibility(View.GONE);
            }
        });
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the filter is kept; rows and the time value are not saved, so a recreated activity
        // loads from the start again.
        outState.putString("selections", selections);
        super.onSaveInstanceState(outState);
    }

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
        public void fillData(NewsResp.NewsEntity data, int position) {
            // A level id of -1 shows the sensitive icon; any other value hides it, which also
            // resets a reused row.
            if (data.getLevel_id() == -1) {
                mIvSensitive.setVisibility(View.VISIBLE);
            } else {
                mIvSensitive.setVisibility(View.GONE);
            }
            mTvTitle.setText(data.getTitle().trim());
            mTvContent.setText(data.getContent().trim());
            String dateTemp = data.getPub_time();
            // Publish times are cut to their first 16 characters, so a 19-character value shows 16
            // and a shorter one is shown unchanged.
            if (data.getPub_time().length() >= 16) {
                dateTemp = data.getPub_time().substring(0, 16);
            }
            mTvTime.setText(dateTemp);
            // Source ids 1 to 7 each set their own icon and label; any other id, including 0 or a
            // negative one, falls to the default.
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
            }
        }
    }
}
