/*
 * Displays one news item, taken from the launching intent or from saved state, with its title,
 * source, time, sentiment label, source URL, a web view and a favorite toggle in the toolbar.
 * onCreate binds the views, then obtains the item and calls init only when it exists. init fills
 * the text fields, loads a bundled page into the web view and asks the server whether the item is
 * already a favorite. The check, add and remove requests share the isFavo flag: each response
 * updates it and calls invalidateOptionsMenu, so the favorite icon matches it. Each request
 * assigns the shared static HttpUtils.DEFAULT_URL right before a post call that carries no URL of
 * its own.
 */
package com.melberex.rescue.ui.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melberex.rescue.MyApplication;
import com.melberex.rescue.R;
import com.melberex.rescue.entities.response.BaseRespOnly;
import com.melberex.rescue.entities.response.NewsResp;
import com.melberex.rescue.global.UrlConstants;
import com.jsecode.library.helper.SharedPreferencesHelper;
import com.jsecode.library.net.http.HttpUtils;
import com.jsecode.library.net.http.ObjectResponseHandler;
import com.jsecode.library.utils.GsonUtils;
import com.jsecode.library.utils.Logger;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.List;

public class NewsDetail extends BaseActivity {
    @Bind(R.id.tv_title)
    TextView mTvTitle;
    @Bind(R.id.tv_from_label)
    TextView mTvFromLabel;
    @Bind(R.id.tv_from)
    TextView mTvFrom;
    @Bind(R.id.tv_time)
    TextView mTvTime;
    @Bind(R.id.tv_property_label)
    TextView mTvPropertyLabel;
    @Bind(R.id.tv_property)
    TextView mTvProperty;
    @Bind(R.id.tv_url_label)
    TextView mTvUrlLabel;
    @Bind(R.id.tv_url)
    TextView mTvUrl;
    @Bind(R.id.webview)
    WebView mWebview;
    @Bind(R.id.activity_news_detail)
    RelativeLayout mActivityNewsDetail;

    /**
     * The item on screen; set by initValue or from the saved bundle, then read by init and the
     * favorite actions.
     */
    NewsResp.NewsEntity mNewsEntity;
    /**
     * Index into WebSettings.TextSize, read from preferences in init with a default of 2.
     */
    int textSize;

    /**
     * Whether the server reports the item as a favorite; starts false, is changed only by the
     * request responses, and selects both the menu icon and whether a tap adds or removes.
     */
    boolean isFavo = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);
        ButterKnife.bind(this);
        // A fresh start reads the item from the intent; a recreated activity takes it from the
        // bundle's "data" entry instead.
        if (savedInstanceState == null) {
            initValue();
        } else {
            mNewsEntity = (NewsResp.NewsEntity) savedInstanceState.get("data");
        }
        // Nothing to show; the activity is already finishing or has no data
        if (mNewsEntity == null) {
            return;
        }
        init();

    }

    void init() {
        setTitle("详情");
        toolbar.setBackgroundColor(getResources().getColor(R.color.white));
        // Read here, before initWebView uses it as an index, so this must stay ahead of that call.
        textSize = SharedPreferencesHelper.getDefaultInstance(this).getInt("text_size", 2);

        mTvTitle.setText(mNewsEntity.getTitle());
        mTvFrom.setText(getSourceName(mNewsEntity.getSource_id()));
        String time = mNewsEntity.getPub_time();
        // Keeps at most the first 16 characters: a 19-character timestamp is cut to 16, while a
        // shorter one is shown whole.
        time = time.length() >= 16 ? time.substring(0, 16) : time;
        mTvTime.setText(time);
        // Levels -1, 0 and 1 get negative, neutral and positive labels; any other level is shown
        // as its raw number, so 2 appears as "2".
        switch (mNewsEntity.getLevel_id()) {
            case -1:
                mTvProperty.setText("负面");
                break;
            case 0:
                mTvProperty.setText("中性");
                break;
            case 1:
                mTvProperty.setText("正面");
                break;
            default:
                mTvProperty.setText(String.valueOf(mNewsEntity.getLevel_id()));
                break;
        }
        mTvUrl.setText(mNewsEntity.getSource_url());

        // Runs asynchronously; until its response sets isFavo, the menu shows the not-favorite
        // icon.
        checkFavorite(mNewsEntity.getId());

        // The page comes from the app's assets, not from the item's source URL, which is only
        // displayed and logged.
        initWebView("file:///android_asset/123.html");


        Logger.d(this, "url is " + mNewsEntity.getSource_url());
    }

    @SuppressWarnings("all")
    void initWebView(String url) {
        mWebview.loadUrl(url);
        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true;  //Indicates WebView to NOT load the url;
            }
        });
        WebSettings settings = mWebview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // The stored text size 0 to 4 picks SMALLEST to LARGEST; the default 2 is NORMAL.
        settings.setTextSize(WebSettings.TextSize.values()[textSize]);

        mWebview.setWebChromeClient(new WebChromeClient() {

            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    void initValue() {
        // Only the first element of the transferred list is used; an empty or null list leaves
        // mNewsEntity null.
        List data = getTransferDataBundle(getIntent());
        if (data != null && data.size() > 0) {
            mNewsEntity = (NewsResp.NewsEntity) data.get(0);
        }
        // Without an item the activity shows a not-found toast and finishes; onCreate then returns
        // early because the field is still null.
        if (mNewsEntity == null) {
            toast("未获取到内容");
            finish();
        }
    }

    /**
     * Item ids for the two toolbar actions, matched again in onOptionsItemSelected.
     */
    private static final int MENU_SHARE = 1001;
    private static final int MENU_FAVORITE = 1002;

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Both branches add the same two actions; only the favorite icon differs, nav_shoucang_s
        // when isFavo is true.
        if (isFavo) {
            menu.add(0, MENU_SHARE, 0, "分享").setIcon(R.mipmap.nav_fenxiang).setVisible(true).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            menu.add(0, MENU_FAVORITE, 1, "收藏").setIcon(R.mipmap.nav_shoucang_s).setVisible(true).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        } else {
            menu.add(0, MENU_SHARE, 0, "分享").setIcon(R.mipmap.nav_fenxiang).setVisible(true).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            menu.add(0, MENU_FAVORITE, 1, "收藏").setIcon(R.mipmap.nav_shoucang).setVisible(true).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // A tap removes the favorite when isFavo is true and adds it otherwise; the flag
            // changes only when the server answers, so the icon updates then.
            case MENU_FAVORITE:
                if (isFavo)
                    removeFavorite(mNewsEntity.getId());
                else
                    doFavorite(mNewsEntity.getId());
                break;
            // Share has no handling here and goes on to the superclass like the other items.
            case MENU_SHARE:
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    void checkFavorite(String id) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("id", id);
        // The session token is sent as a cookie header on the shared client before each request.
        HttpUtils.getClient().addHeader("Cookie", "token=" + MyApplication.getInstance().getToken());
        HttpUtils.DEFAULT_URL = UrlConstants.checkFavorites();
        HttpUtils.post(requestParams, new ObjectResponseHandler<BaseRespOnly>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, BaseRespOnly result) {
                if (result.isSuccess()) {
                    // A value of "true" marks the item as favorite; any other value clears the
                    // flag and is shown to the user as-is.
                    if (result.getValue().equals("true")) {
                        isFavo = true;
                        NewsDetail.this.invalidateOptionsMenu();
                        toast("已收藏");
                    } else {
                        isFavo = false;
                        NewsDetail.this.invalidateOptionsMenu();
                        toast(result.getValue());
                    }
                } else {
                    // An unsuccessful result shows its value as the message and leaves isFavo
                    // unchanged.
                    toast(result.getValue());
                }
            }
        });
    }

    void removeFavorite(String id) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("id", id);
        HttpUtils.getClient().addHeader("Cookie", "token=" + MyApplication.getInstance().getToken());
        HttpUtils.DEFAULT_URL = UrlConstants.removeFavorites();
        HttpUtils.post(requestParams, new ObjectResponseHandler<BaseRespOnly>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, BaseRespOnly result) {
                if (result.isSuccess()) {
                    // Only a successful result with value "true" clears isFavo and refreshes the
                    // menu; anything else shows a generic error and keeps the flag.
                    if (result.getValue().equals("true")) {
                        isFavo = false;
                        NewsDetail.this.invalidateOptionsMenu();
                        toast("已取消");
                    } else {
                        toast(getString(R.string.error));
                    }
                } else {
                    toast(getString(R.string.error));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                try {
                    BaseRespOnly resp = GsonUtils.fromJson(responseString, BaseRespOnly.class);
                    toast(resp.getValue().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    toast(getString(R.string.unknown_error));
                }
            }
        });
    }

    void doFavorite(String id) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("id", id);
        HttpUtils.getClient().addHeader("Cookie", "token=" + MyApplication.getInstance().getToken());
        HttpUtils.DEFAULT_URL = UrlConstants.addFavorites();
        HttpUtils.post(requestParams, new ObjectResponseHandler<BaseRespOnly>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, BaseRespOnly result) {
                if (result.isSuccess()) {
                    // Mirrors removeFavorite: only a "true" value sets isFavo and refreshes the
                    // menu.
                    if (result.getValue().equals("true")) {
                        isFavo = true;
                        NewsDetail.this.invalidateOptionsMenu();
                        toast("收藏成功");
                    } else {
                        toast(getString(R.string.error));
                    }
                } else {
                    toast(getString(R.string.error));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                try {
                    BaseRespOnly resp = GsonUtils.fromJson(responseString, BaseRespOnly.class);
                    toast(resp.getValue().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    toast(getString(R.string.unknown_error));
                }
            }
        });
    }

    /**
     * Maps source ids 1 to 7 to fixed category labels; any other id, including 0 or a negative
     * one, gets the catch-all label.
     */
    String getSourceName(int sourceId) {
        String name;
        switch (sourceId) {
            case 1:
                name = "新闻";
                break;
            case 2:
                name = "论坛";
                break;
            case 3:
                name = "博客";
                break;
            case 4:
                name = "视频";
                break;
            case 5:
                name = "微博";
                break;
            case 6:
                name = "微信";
                break;
            case 7:
                name = "移动资讯";
                break;
            default:
                name = "其他";
                break;
        }
        return name;
    }
}
