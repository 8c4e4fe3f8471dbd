/*
 * Runs the splash-screen login: it reads the saved login name, password and auto-login flag, and
 * either sends the user to LoginActivity or logs in again with the stored values. A successful
 * login stores domain, token and name on the MyApplication singleton. getCategory then uses that
 * token to fetch news categories and merges them with the list cached in shared preferences. It
 * saves the merged list and opens HomeActivity. Each request first writes its address into the
 * static HttpUtils.DEFAULT_URL, so that assignment must come just before its own call. Login and
 * category failures lead back to LoginActivity.
 */
package com.melberex.rescue.ui.activities;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.melberex.rescue.MyApplication;
import com.melberex.rescue.R;
import com.melberex.rescue.entities.response.CategoryResp;
import com.melberex.rescue.entities.response.LoginResp;
import com.melberex.rescue.global.UrlConstants;
import com.jsecode.library.helper.SharedPreferencesHelper;
import com.jsecode.library.net.http.HttpUtils;
import com.jsecode.library.net.http.ObjectResponseHandler;
import com.jsecode.library.permission.PermissionResult;
import com.jsecode.library.utils.GsonUtils;
import com.jsecode.library.utils.Logger;
import com.jsecode.library.utils.SystemUtils;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends BaseActivity {
    /**
     * Filled in onCreate and read again by parseLoginResp, which writes the same two values back
     * under the keys they were read from.
     */
    SharedPreferencesHelper sharedPreferencesHelper;
    String userName;
    String passWord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        // A fully transparent root background lets the translucent status and navigation bars set
        // below show the window content behind them.
        mRootView.setBackgroundColor(Color.parseColor("#00000000"));
        Window window = getWindow();
        // FLAG_TRANSLUCENT_STATUS and FLAG_TRANSLUCENT_NAVIGATION exist only from API 19, so older
        // devices keep opaque bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.setFlags( //透明状态栏
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setFlags( // 透明导航栏
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        sharedPreferencesHelper = SharedPreferencesHelper.getDefaultInstance(mContext);
        userName = sharedPreferencesHelper.getString("login_name");
        passWord = sharedPreferencesHelper.getString("login_password");
        // A missing flag reads as false, so a first install with nothing stored goes straight to
        // the login screen.
        boolean isAutoLogin = sharedPreferencesHelper.getBoolean("auto_login", false);
        // Any one of the three conditions is enough to skip auto-login. finish() removes this
        // screen, so Back from LoginActivity does not return to it.
        if(!isAutoLogin || TextUtils.isEmpty(userName) || TextUtils.isEmpty(passWord)) {
            showActivity(LoginActivity.class);
            finish();
        }else {
            // On this path the activity stays open until a network callback in attemptLogin or
            // getCategory starts the next screen and finishes it.
            attemptLogin(userName, passWord);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking is paired with onPageEnd in onPause under the same simple class name, so
        // each visible period is reported as one page view.
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
        MobclickAgent.enableEncrypt(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the page span opened in onResume. Skipping it would leave the page open in the
        // analytics session.
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    /**
     * Reads the device ID and then calls checkUpdate. From API 23 this needs READ_PHONE_STATE at
     * runtime. All three branches do the same store-then-check step, and each turns any exception
     * into a toast plus finish().
     */
    void initAppData() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // When checkPermission returns true, the block below runs inline with the same work as
            // granted(). Otherwise the outcome comes later through granted() or denied().
            if (checkPermission(new PermissionResult() {
                @Override
                public void granted() {
                    try {
                        MyApplication.getInstance().setDeviceID(SystemUtils.getDeviceId(mContext));
                        checkUpdate();
                    } catch (Exception e) {
                        toast("当前应用缺少读取设备ID权限，无法完成操作");
                        finish();
                    }
                }

                @Override
                public void denied() {
                    // Denial closes the screen, because nothing after this point can run without
                    // the device ID.
                    toast("请打开权限");
                    finish();
                }
            }, "当前应用缺少读取设备ID权限，无法完成操作", new String[]{Manifest.permission.READ_PHONE_STATE})) {
                try {
                    MyApplication.getInstance().setDeviceID(SystemUtils.getDeviceId(mContext));
                    checkUpdate();
                } catch (Exception e) {
                    toast("当前应用缺少读取设备ID权限，无法完成操作");
                    finish();
                }
            }
        } else {
            // Below API 23 the permission is granted at install, so the ID is read directly.
            try {
                MyApplication.getInstance().setDeviceID(SystemUtils.getDeviceId(mContext));
                checkUpdate();
            } catch (Exception e) {
                toast("当前应用缺少读取设备ID权限，无法完成操作");
                finish();
            }
        }
    }



    /**
     * Posts the stored credentials as form fields. The success callback chains into getCategory,
     * and every failure path opens LoginActivity and finishes this screen.
     */
    private void attemptLogin(String userName, String passWord) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("username", userName);
        requestParams.put("password", passWord);
        // HttpUtils.post takes its target from this static field, not from a parameter. It must be
        // set right before the call, and getCategory later overwrites it.
        HttpUtils.DEFAULT_URL = "http://api.example/yuqing-app-main/user/rawLogin/";
        HttpUtils.post(requestParams, new ObjectResponseHandler<LoginResp>() {
            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, LoginResp result) {
                // The response wraps a success flag and an untyped payload. A false flag is
                // treated the same as a network failure.
                if (result.getValue().isSuccess()) {
                    try {
                        // The payload arrives as a generic object, such as a map built by Gson.
                        // Serialising it back to JSON and parsing it as LoginEntity turns it into
                        // the typed entity.
                        Object obj = result.getValue().getValue();
                        LoginResp.LoginEntity loginEntity = GsonUtils.fromJson(
                                GsonUtils.toJson(obj), LoginResp.LoginEntity.class);
                        // These values stay on the application singleton for later requests. The
                        // token is read back in getCategory to build the Cookie header.
                        MyApplication.getInstance().setDomain(loginEntity.getDomain());
                        MyApplication.getInstance().setToken(loginEntity.getToken());
                        MyApplication.getInstance().setName(loginEntity.getName());
                        getCategory();
                    } catch (Exception e) {
                        startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
                        finish();
                    }
                } else {
                    startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
                    finish();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Transport errors and non-2xx responses both land here. The superclass call runs
                // first so the handler's own handling still happens.
                super.onFailure(statusCode, headers, responseString, throwable);
                startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
                finish();
            }
        });
    }

    void parseLoginResp(LoginResp result) {
        // Persists the credentials used for this login so the next launch can log in automatically
        // with them.
        sharedPreferencesHelper.putString("login_password", passWord);
        sharedPreferencesHelper.putString("login_name", userName);
        int currentRole = SharedPreferencesHelper.getDefaultInstance(this).getInt("22222", -1);
        int loginRole = currentRole;
        List<Integer> roles = new ArrayList<>();
        if (roles.size() > 0) {
            if (!roles.contains(loginRole)) {
                loginRole = roles.get(0);
            }
            switch (loginRole) {
                case 1:
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                        }
                    }, 500);
                    break;
                case 2:
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            WelcomeActivity.this.startActivity(new Intent(WelcomeActivity.this, HomeActivity.class));
                            finish();
                        }
                    }, 500);
                    break;
                default:
                    break;
            }
            SharedPreferencesHelper.getDefaultInstance(this).putInt("2222", loginRole);
        } else {
            SharedPreferencesHelper.getDefaultInstance(this).putInt("4444", -1);
            toast("当前账号无调度或技师权限");
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }


    public void checkUpdate() {
    }

    /**
     * Uses LENGTH_LONG because most messages shown here come right before finish(), and the toast
     * must outlive the screen.
     */
    void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Fetches the category tree and builds one flat list of hot, industry and custom categories.
     * The list is reconciled with the locally cached order, saved, and HomeActivity is opened.
     */
    void getCategory() {
        // Adds the session token as a cookie on the shared client from HttpUtils.getClient(). It
        // must come after attemptLogin has set the token.
        HttpUtils.getClient().addHeader("Cookie", "token=" + MyApplication.getInstance().getToken());
        // Points the shared static URL at the category endpoint before get() reads it.
        HttpUtils.DEFAULT_URL = UrlConstants.getCategory();
        HttpUtils.get(new ObjectResponseHandler<CategoryResp>() {
            @Override
            public void onFinish() {
                // onFinish runs after either onSuccess or onFailure, so this screen is closed on
                // every outcome, after the next activity has been started there.
                super.onFinish();
                finish();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // The screen is not finished here, because onFinish does that.
                startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, CategoryResp result) {
                // A response with a false success flag skips all merging and keeps the previous
                // cache untouched.
                if (result.isSuccess()) {
                    // Round-trips the response through JSON to re-read it as CategoryFormat, which
                    // exposes the nested sysModule, hotModule and focus lists.
                    CategoryResp.CategoryFormat value = GsonUtils.fromJson(GsonUtils.toJson(result),
                            CategoryResp.CategoryFormat.class);
                    List<CategoryResp.Module> modules =  value.getValue().getSysModule().getModules();
                    List<CategoryResp.Module> modulesTemp =  new ArrayList<>();
                    // Only modules whose type string equals "1" survive. For example, types
                    // ["1","2","1"] keep the first and third module.
                    for (CategoryResp.Module module : modules) {
                        if (module.getType().equals("1")) {
                            modulesTemp.add(module);
                        }
                    }
                    value.getValue().getSysModule().setModules(modulesTemp);
                    Logger.d(WelcomeActivity.this, "======" + GsonUtils.toJson(value));
                    // Built in a fixed order of hot tags, then industry modules, then custom focus
                    // entries. On a first run this order becomes the sort order.
                    List<CategoryResp.NewsCategory> newsCategories = new ArrayList<>();
                    //添加热点分类
                    for (CategoryResp.HotModule hotModule: value.getValue().getHotModule()) {
                        // Hot entries are created with the boolean set to true and are identified
                        // by tag id, not by id.
                        CategoryResp.NewsCategory newsCategory = new CategoryResp.NewsCategory(CategoryResp.NewsCategory.HOT, true,
                                hotModule.getTag_name(), hotModule.getTag_id());
                        newsCategories.add(newsCategory);
                    }
                    //添加行业分类
                    for (CategoryResp.Module module: value.getValue().getSysModule().getModules()){
                        // Industry entries come from the already filtered module list, so only
                        // type "1" modules appear here.
                        CategoryResp.NewsCategory newsCategory = new CategoryResp.NewsCategory(CategoryResp.NewsCategory.SYS, false,
                                module.getId(), module.getName(), module.getModule_flag(), module.getType());
                        newsCategories.add(newsCategory);
                    }
                    //添加定制台
                    for (CategoryResp.CustCategoryEntity categoryEntity: value.getValue().getFocus()) {
                        // Custom entries carry both keywords, so the cached JSON keeps them for
                        // the next launch.
                        CategoryResp.NewsCategory newsCategory = new CategoryResp.NewsCategory(CategoryResp.NewsCategory.CUST, false,
                                categoryEntity.getId() , categoryEntity.getUid(), categoryEntity.getName(),
                                categoryEntity.getFirst_keyword(), categoryEntity.getSecond_keyword());
                        newsCategories.add(newsCategory);
                    }

                    //先拿出之前本地缓存保存的
                    CategoryResp.NewsCategoryList newsCategoryListLocal = null;
                    List<CategoryResp.NewsCategory> newsCategoriesLocal = null;
                    // This is the JSON written at the end of this method on an earlier launch.
                    String newsCategoryJson = SharedPreferencesHelper.getDefaultInstance(mContext).getString("news_category");
                    Logger.d(WelcomeActivity.class.getSimpleName(), "====本地缓存====" + newsCategoryJson);
                    // A parse failure is only logged. The variable stays null, and the code then
                    // takes the first-run branch.
                    try{
                        newsCategoryListLocal = GsonUtils.fromJson(newsCategoryJson, CategoryResp.NewsCategoryList.class);
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                    if(newsCategoryListLocal != null) {
                        newsCategoriesLocal = newsCategoryListLocal.getNewsCategories();
                    }
                    //查询出来的和本地储存的做一对比
                    if(newsCategoryListLocal != null && newsCategoriesLocal != null && newsCategoriesLocal.size() > 0) {
                        //保留的本地分类
                        List<CategoryResp.NewsCategory> newsCategoriesKeep = new ArrayList<>();
                        //取本地分类与查询分类之间的交集
                        for (CategoryResp.NewsCategory newsCategoryTempLocal: newsCategoriesLocal) {
                            // Keeps each cached entry that still exists on the server, in cached
                            // order. Entries are compared only with the same type: HOT by tag_id,
                            // SYS and CUST by id. The cached object is kept rather than the server
                            // one, so its stored fields carry over. Two server entries with the
                            // same id would add the cached entry twice.
                            for (CategoryResp.NewsCategory c: newsCategories) {
                                if(newsCategoryTempLocal.getNewsType() == CategoryResp.NewsCategory.HOT && c.getNewsType() == CategoryResp.NewsCategory.HOT){
                                    if(c.getTag_id().equals(newsCategoryTempLocal.getTag_id())){
                                        newsCategoriesKeep.add(newsCategoryTempLocal);
                                    }
                                }else if(
                                        (newsCategoryTempLocal.getNewsType() == CategoryResp.NewsCategory.SYS
                                                && c.getNewsType() == CategoryResp.NewsCategory.SYS )
                                        ||
                                        (newsCategoryTempLocal.getNewsType() == CategoryResp.NewsCategory.CUST
                                                && c.getNewsType() == CategoryResp.NewsCategory.CUST )
                                        ){
                                    if(c.getId().equals(newsCategoryTempLocal.getId())){
                                        newsCategoriesKeep.add(newsCategoryTempLocal);
                                    }
                                }
                            }
                        }
                        Logger.d(WelcomeActivity.class.getSimpleName(), "=====keep===" + GsonUtils.toJson(newsCategoriesKeep));
                        // Collects server entries that match no kept entry, in server order.
                        // Example: cached [H:a, S:5, C:9] and server [H:a, H:b, S:5] give keep
                        // [H:a, S:5] and add [H:b]. C:9 is dropped because the server no longer
                        // returns it.
                        List<CategoryResp.NewsCategory> newsCategoriesAdd = new ArrayList<>();
                        for (CategoryResp.NewsCategory newsCategoryTemp: newsCategories) {
                            boolean isKept = false;
                            for (CategoryResp.NewsCategory newsCategoryKeep : newsCategoriesKeep){
                               if(newsCategoryTemp.getNewsType() == CategoryResp.NewsCategory.HOT && newsCategoryKeep.getNewsType() == CategoryResp.NewsCategory.HOT ){
                                   if(newsCategoryTemp.getTag_id().equals(newsCategoryKeep.getTag_id())){
                                       isKept = true;
                                       break;
                                   }
                               }else if(
                                       (newsCategoryTemp.getNewsType() == CategoryResp.NewsCategory.SYS && newsCategoryKeep.getNewsType() == CategoryResp.NewsCategory.SYS)
                                               || (newsCategoryTemp.getNewsType() == CategoryResp.NewsCategory.CUST && newsCategoryKeep.getNewsType() == CategoryResp.NewsCategory.CUST)
                                       ){
                                   if(newsCategoryTemp.getId().equals(newsCategoryKeep.getId())){
                                       isKept = true;
                                       break;
                                   }
                               }
                            }
                            if(!isKept){
                                newsCategoriesAdd.add(newsCategoryTemp);
                            }
                        }
                        // Replaces the list in place with kept entries first, then new ones. In
                        // the example above the result is [H:a, S:5, H:b].
                        newsCategories.clear();
                        newsCategories.addAll(newsCategoriesKeep);
                        newsCategories.addAll(newsCategoriesAdd);
                        Logger.d(WelcomeActivity.class.getSimpleName(), "=====add===" + GsonUtils.toJson(newsCategoriesAdd));

                    }else{
                        //第一  自己生成的排序位置
                        for (int i = 0; i < newsCategories.size(); i++){
                            newsCategories.get(i).setNewsSort(i);
                        }
                    }

                    // Saved under the same key read above, so the next launch merges against this
                    // list.
                    CategoryResp.NewsCategoryList newsCategoryList = new CategoryResp.NewsCategoryList();
                    newsCategoryList.setNewsCategories(newsCategories);
                    SharedPreferencesHelper.getDefaultInstance(mContext).putString(
                            "news_category",
                            GsonUtils.toJson(newsCategoryList)
                    );
                    // HomeActivity starts before onFinish closes this screen.
                    startActivity(new Intent(WelcomeActivity.this, HomeActivity.class));
                } else {
                    // On failure the cached categories are left as they were.
                    toast("获取分类失败");
                    startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
                }
            }

        });
    }
}
