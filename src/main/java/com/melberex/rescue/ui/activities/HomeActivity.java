/*
 * Main screen. A ViewPager set to no-scroll holds three fragments (home, favorites, settings),
 * driven by a bottom TabLayout with custom tab views. Each page change invalidates the options
 * menu, so onPrepareOptionsMenu rebuilds the toolbar's items, title, colors and logo for the
 * current index. onCreate also resumes push and sends the registration id through mHandler.
 * mHandler retries every 10 seconds until an id exists, then registerPush uploads it with the
 * session token. The favorites "clear" item asks for confirmation, posts a clear request, and
 * reloads the favorites fragment on success.
 */
package com.melberex.rescue.ui.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.melberex.rescue.MyApplication;
import com.melberex.rescue.R;
import com.melberex.rescue.entities.BaseResp;
import com.melberex.rescue.entities.request.JpushUserRegist;
import com.melberex.rescue.entities.response.BaseRespOnly;
import com.melberex.rescue.global.UrlConstants;
import com.melberex.rescue.ui.fragments.FavoritesFragment;
import com.melberex.rescue.ui.fragments.HomeFragment;
import com.melberex.rescue.ui.fragments.SettingFragment;
import com.melberex.rescue.utils.DialogHelper;
import com.melberex.rescue.widgets.CustomListView2;
import com.melberex.rescue.widgets.ViewPagerCompat;
import com.jsecode.library.net.http.HttpUtils;
import com.jsecode.library.net.http.ObjectResponseHandler;
import com.jsecode.library.utils.GsonUtils;
import com.jsecode.library.utils.Logger;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用首页界面
 */

public class HomeActivity extends BaseActivity {
    /**
     * These indices are the positions in fragmentList and the page numbers checked in getTabView
     * and onPrepareOptionsMenu, so they must stay 0 to 2 in the order the fragments are added.
     */
    public static final int TAB_INDEX_HOME = 0;
    public static final int TAB_INDEX_FAVORITE = 1;
    public static final int TAB_INDEX_SETTINGS = 2;
    /**
     * Menu item ids, matched in onOptionsItemSelected. MENU_SEARCH has the same value, 1001, as
     * MSG_SET_REGISTRATION_ID, but the two are only compared in separate switches.
     */
    static final int MENU_SEARCH = 1001;
    static final int MENU_CLEAR = 1002;


    private ViewPagerCompat mViewPager;
    private List<Fragment> fragmentList;// 创建Fragment对象
    private MainTabPagerAdapter mAdapter;
    private TabLayout mBottomBars;
    /**
     * Shown only while the home tab is selected; the other tabs hide it in onPrepareOptionsMenu.
     */
    ImageView mIvLogoText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dispatch_home);
        mIvLogoText = (ImageView) findViewById(R.id.iv_logo_text);
        mIvLogoText.setImageResource(R.mipmap.nav_yuwoyouguan);
        // mHandler is a field set at construction, so it already exists here. The message is
        // handled later on the UI thread.
        registPush();

        fragmentList = new ArrayList<Fragment>();
        // Adding at indices 0, 1, 2 in ascending order is the same as appending. Reordering these
        // lines also requires changing the constants.
        fragmentList.add(TAB_INDEX_HOME, new HomeFragment());//TAB_INDEX_HOME == 0
        fragmentList.add(TAB_INDEX_FAVORITE, new FavoritesFragment());//TAB_INDEX_FAVORITE = 1
        fragmentList.add(TAB_INDEX_SETTINGS, new SettingFragment());//TAB_INDEX_SETTINGS = 2
        mViewPager = (ViewPagerCompat) findViewById(R.id.mainActivity_viewPager);
        mViewPager.setNoScroll(true);
        mAdapter = new MainTabPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        // With three pages, a limit of 3 keeps every page's fragment alive while tabs are
        // switched.
        mViewPager.setOffscreenPageLimit(3);
        mBottomBars = (TabLayout) findViewById(R.id.mainActivity_tabs);
        mBottomBars.setTabGravity(TabLayout.GRAVITY_FILL);
        mBottomBars.setTabMode(TabLayout.MODE_FIXED);
        // setupWithViewPager makes one tab per adapter page. The loop below then replaces each
        // tab's content with a custom icon-and-label view from getTabView.
        mBottomBars.setupWithViewPager(mViewPager);
        for (int i = 0; i < mBottomBars.getTabCount(); i++) {
            TabLayout.Tab tab = mBottomBars.getTabAt(i);
            tab.setCustomView(mAdapter.getTabView(i));
        }
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Invalidating the menu makes the framework call onPrepareOptionsMenu, which
                // rebuilds the toolbar for the new position.
                HomeActivity.this.invalidateOptionsMenu();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        mViewPager.setCurrentItem(TAB_INDEX_HOME);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics session calls, paired with the one in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending push registration retries go with the screen.
        mHandler.removeCallbacksAndMessages(null);
    }

    private void registPush() {
        JPushInterface.resumePush(getApplicationContext());
        String regId = JPushInterface.getRegistrationID(this);
        // An id that is still empty is not handled here; the handler's retry path deals with it.
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_REGISTRATION_ID, regId));
    }

    private static final int MSG_SET_REGISTRATION_ID = 1001;
    /**
     * Created on the UI thread, so messages are handled there. An empty id is looked up again
     * every 10 seconds, with no limit on attempts while the screen lives.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.obj always carries the id read from JPush at the moment the message was built.
            switch (msg.what) {
                case MSG_SET_REGISTRATION_ID:
                    // 获取到 registrationId 后上传到服务器，未获取到则 10 秒后重试
                    String regId = (String) msg.obj;
                    Logger.d(this, "regID is " + regId);
                    // Each retry reads a fresh id. For example, the id is empty at launch, and on
                    // a later 10-second tick the SDK returns one and the upload starts.
                    if (TextUtils.isEmpty(regId)) {
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_REGISTRATION_ID, JPushInterface.getRegistrationID(HomeActivity.this)), 10000);
                    } else {
                        // An id that is not empty goes straight to the upload; nothing here stops
                        // a later message from uploading again.
                        registerPush(regId);
                    }
                    break;
                default:
                    Log.e("push", "Unhandled msg - " + msg.what);
            }
        }
    };

    /**
     * 将 registrationId 和 token 上传给服务器
     */
    void registerPush(String id) {
        // An exception thrown while building or posting the request sends the user to the welcome
        // screen and closes this one. Errors reported by the server arrive in onFailure instead.
        try {
            JpushUserRegist jpushUserRegist = new JpushUserRegist();
            jpushUserRegist.setToken(MyApplication.getInstance().getToken());
            jpushUserRegist.getParams().setRegistrationId(id);
            // This request posts a JSON string body to the API URL, set in the shared static field
            // immediately before.
            HttpUtils.DEFAULT_URL = UrlConstants.getApiUrl();
            HttpUtils.post(GsonUtils.toJson(jpushUserRegist), new ObjectResponseHandler<BaseResp>() {
                // The result is ignored, so any successful HTTP response ends the upload even if
                // its body reports an error.
                @Override
                public void onSuccess(int statusCode, Header[] headers, BaseResp result) {

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode,headers,responseString,throwable);
                    // Each failure queues another attempt after 10 seconds with a freshly read id,
                    // so the upload repeats until it succeeds; onDestroy drops pending attempts.
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_REGISTRATION_ID, JPushInterface.getRegistrationID(HomeActivity.this)), 10000);
                }
            });
        }catch(Exception e){
            showActivity(WelcomeActivity.class);
            finish();
        }
    }

    /**
     * 为viewpager配置adapter
     */
    private class MainTabPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Serves pages from fragmentList. FragmentStatePagerAdapter saves and restores page state
         * through the given manager.
         */
        public MainTabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The adapter calls this only when it has no live fragment for the position; after a
            // restore it uses its own restored instances.
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        /**
         * 为tablayout添加view
         */
        public View getTabView(int position) {
            // Inflated with a null parent, so layout params on the XML root are not applied; the
            // TabLayout sizes the view itself.
            View view = LayoutInflater.from(HomeActivity.this).inflate(R.layout.item_dispatch_tab, null);
            AppCompatImageView image = (AppCompatImageView) view.findViewById(R.id.tabMain_iv);
            AppCompatTextView text = (AppCompatTextView) view.findViewById(R.id.tabMain_text);
            // A position outside 0 to 2 returns the inflated view without an icon or text.
            switch (position) {
                case TAB_INDEX_HOME:
                    image.setImageResource(R.drawable.ic_tab_home_selector);
                    text.setText("首页");
                    break;
                case TAB_INDEX_FAVORITE:
                    image.setImageResource(R.drawable.ic_tab_favorite_selector);
                    text.setText("收藏");
                    break;
                case TAB_INDEX_SETTINGS:
                    image.setImageResource(R.drawable.ic_tab_settings_selector);
                    text.setText("设置");
                    break;
            }
            return view;
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Each case clears the menu first, so repeated calls never stack duplicate items. Home
        // gets the search item, a transparent toolbar, the logo and an empty title. Favorites gets
        // the clear item and a white toolbar. Settings gets no items. toolbarContainer is hidden
        // in all three cases.
        switch (mViewPager.getCurrentItem()) {
            case TAB_INDEX_HOME:
                menu.clear();
                toolbar.setNavigationIcon(R.mipmap.nav_qiehuan_tubiao);
                menu.add(Menu.NONE, MENU_SEARCH, Menu.NONE, "搜索")
                        .setIcon(R.mipmap.nav_search)
                        .setVisible(true)
                        .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                toolbar.setBackgroundColor(getResources().getColor(R.color.trans));
                mIvLogoText.setVisibility(View.VISIBLE);
                setTitle("");
                toolbarContainer.setVisibility(View.GONE);
                break;
            case TAB_INDEX_FAVORITE:
                menu.clear();
                menu.add(Menu.NONE, MENU_CLEAR, Menu.NONE, "清空")
                        .setVisible(true)
                        .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                toolbar.setNavigationIcon(null);
                toolbar.setBackgroundColor(getResources().getColor(R.color.white));
                mIvLogoText.setVisibility(View.GONE);
                setTitle("收藏");
                toolbarContainer.setVisibility(View.GONE);
                break;
            case TAB_INDEX_SETTINGS:
                menu.clear();
                toolbar.setNavigationIcon(null);
                toolbar.setBackgroundColor(getResources().getColor(R.color.white));
                mIvLogoText.setVisibility(View.GONE);
                setTitle("设置");
                toolbarContainer.setVisibility(View.GONE);
                break;
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // onPrepareOptionsMenu runs after this and clears the menu, so for the home tab the search
        // item is rebuilt there rather than doubled.
        toolbar.setNavigationIcon(R.mipmap.nav_qiehuan_tubiao);
        menu.add(Menu.NONE, MENU_SEARCH, Menu.NONE, "搜索")
                .setIcon(R.mipmap.nav_search)
                .setVisible(true)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // true is returned for every item, including unknown ids, so the superclass never handles
        // a selection from this menu.
        int id = item.getItemId();
        switch (id) {
            case MENU_SEARCH:
                showActivity(SearchActivity.class);
                break;
            case MENU_CLEAR:
                // The clear request is sent only when the user confirms in the dialog.
                DialogHelper.getConfirmDialog(mContext, "确定要清空吗？", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        clearFavorites();
                    }
                }).show();
                break;
            default:
                break;
        }

        return true;
    }

    void clearFavorites() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("id", "");
        // Like ChangePwdActivity, this sends the token as a cookie on the shared client and sets
        // the static target URL just before posting.
        HttpUtils.getClient().addHeader("Cookie", "token="+MyApplication.getInstance().getToken());
        HttpUtils.DEFAULT_URL = UrlConstants.removeFavorites();
        HttpUtils.post(requestParams, new ObjectResponseHandler<BaseRespOnly>() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, BaseRespOnly result) {
                // Any result other than a success flag shows the generic error string.
                if (result.isSuccess()) {
                    // A value of exactly "true" is needed; then the favorites tab reloads through
                    // fetchData(CustomListView2.FIRST_REQUEST).
                    if(result.getValue().equals("true")){
                        // The adapter's instance is the one shown: after the activity is recreated
                        // the adapter restores its own, and fragmentList holds unattached ones.
                        FavoritesFragment fragment = (FavoritesFragment) mAdapter
                                .instantiateItem(mViewPager, TAB_INDEX_FAVORITE);
                        fragment.fetchData(CustomListView2.FIRST_REQUEST);
                    }else{
                        toast(R.string.error);
                    }
                } else {
                    toast(R.string.error);
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode,headers,responseString,throwable);
                try{
                    BaseRespOnly bean = GsonUtils.fromJson(responseString,BaseRespOnly.class);
                    toast(bean.getValue().toString());
                }catch(Exception ex){
                    ex.printStackTrace();
                    toast(getString(R.string.unknown_error));
                }
            }
        });
    }
}
