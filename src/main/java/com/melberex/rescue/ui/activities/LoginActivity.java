/*
 * Handles sign-in. The screen prefills the last saved user name and checks that both fields are
 * filled, then posts them to the login endpoint. On success it stores the credentials and session
 * values, fetches the news categories, merges them with the cached list, saves the result and
 * opens HomeActivity. Both requests go through the static HttpUtils, and each step assigns
 * DEFAULT_URL just before it sends, so the category call only starts after login succeeds.
 * Separately, a burst of taps on the parent layout opens a dialog that saves a server host under
 * "server_host".
 */
package com.melberex.rescue.ui.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melberex.rescue.MyApplication;
import com.melberex.rescue.R;
import com.melberex.rescue.entities.response.CategoryResp;
import com.melberex.rescue.entities.response.LoginResp;
import com.melberex.rescue.global.Config;
import com.melberex.rescue.global.UrlConstants;
import com.jsecode.library.helper.SharedPreferencesHelper;
import com.jsecode.library.net.http.HttpUtils;
import com.jsecode.library.net.http.ObjectResponseHandler;
import com.jsecode.library.ui.MyProgressDialog;
import com.jsecode.library.utils.GsonUtils;
import com.jsecode.library.utils.Logger;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LoginActivity extends Activity {
    @Bind(R.id.et_username)
    EditText mEtUsername;
    @Bind(R.id.et_password)
    EditText mEtPassword;
    @Bind(R.id.btn_login)
    Button mBtnLogin;
    @Bind(R.id.tv_title_label)
    TextView mTvTitleLabel;
    @Bind(R.id.iv_fengexian)
    ImageView mIvFengexian;
    @Bind(R.id.cb_visible)
    CheckBox mCbVisible;
    @Bind(R.id.parent)
    RelativeLayout mParent;

    /**
     * Default preferences instance, set in onCreate and used on the login success path;
     * getCategory and doServerUrlEditor fetch the default instance again on their own.
     */
    SharedPreferencesHelper sharedPreferencesHelper;

    /**
     * Created on the first showProgress call and reused by later login attempts.
     */
    private MyProgressDialog mProgressDialog;
    /**
     * True while the five-second tap window opened by a first tap on the parent layout is running;
     * it is read and written only on the UI thread.
     */
    private boolean isTapWindowOpen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.e(this, "===========splash");
        setContentView(R.layout.activity_login);
        // Binding must come after setContentView, because the generated binder finds the views in
        // the layout that was just inflated.
        ButterKnife.bind(this);

        Window window = getWindow();
        // The translucent status and navigation flags are only available from API 19, so older
        // devices keep their default bars.
        if (Build.VERSION.SDK_INT >= 19) {
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        sharedPreferencesHelper = SharedPreferencesHelper.getDefaultInstance(this);
        // Only the name is prefilled from "login_name"; the password saved on success is not read
        // back on this screen.
        String userName = sharedPreferencesHelper.getString("login_name");
        mEtUsername.setText(userName);

        mCbVisible.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the password as plain text; unchecked masks it again.
                if (isChecked) {
                    mEtPassword.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                } else {
                    mEtPassword.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                }
                mEtPassword.postInvalidate();
                // 切换后将EditText光标置于末尾
                CharSequence charSequence = mEtPassword.getText();
                // Selection only works on Spannable text, so the check guards the cast; an
                // EditText's Editable normally passes it.
                if (charSequence instanceof Spannable) {
                    Spannable spanText = (Spannable) charSequence;
                    Selection.setSelection(spanText, charSequence.length());
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start here and page end in onPause use the same simple class name as the page key,
        // so the two calls pair up.
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    @OnClick({R.id.btn_login, R.id.parent})
    public void onClick(View view) {
        // The generated binder sends both bound views here, so the id decides the action: the
        // parent layout feeds the hidden tap counter and the button starts a login.
        switch (view.getId()) {

            case R.id.parent:
                showDialogBy7Click();
                break;
            case R.id.btn_login:
                attemptLogin();
                break;
            default:
                break;
        }
    }

    /**
     * 尝试登录
     */
    private void attemptLogin() {
        // The username is checked first, so when both fields are blank only the username shows an
        // error. Input made only of whitespace counts as blank because of the trim.
        if (TextUtils.isEmpty(mEtUsername.getText().toString().trim())) {
            mEtUsername.setError("请输入用户名");
            mEtUsername.requestFocus();
        } else if (TextUtils.isEmpty(mEtPassword.getText().toString().trim())) {
            mEtPassword.setError("请输入密码");
            mEtPassword.requestFocus();
        } else {
            // The progress dialog and the disabled button block a second submit until onFinish
            // undoes both.
            showProgress();
            mBtnLogin.setEnabled(false);
            RequestParams requestParams = new RequestParams();

            // Both values are trimmed here and again when stored on success, so the saved name
            // matches what was sent.
            requestParams.put("username",mEtUsername.getText().toString().trim());
            requestParams.put("password", mEtPassword.getText().toString().trim());

            // HttpUtils.post takes no URL, so the target is written to the shared static field
            // first; getCategory overwrites it later.
            HttpUtils.DEFAULT_URL = Config.getAbsUrl() + "user/rawLogin/";
            HttpUtils.post(requestParams, new ObjectResponseHandler<LoginResp>() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, LoginResp result) {
                    // The response nests a success flag and a payload. When the flag is false, the
                    // payload itself is shown as the error text.
                    if (result.getValue().isSuccess()) {
                        try {
                            Object object = result.getValue().getValue();

                            // The payload arrives as an untyped object, so it is serialised back
                            // to JSON and parsed into LoginEntity. A shape that fails to parse, or
                            // a null entity, ends in the catch below.
                            LoginResp.LoginEntity loginEntity = GsonUtils.fromJson(GsonUtils.toJson(object),LoginResp.LoginEntity.class);

                            Logger.d(LoginActivity.class.getSimpleName(),"login ok: " + loginEntity.getName());

                            //持久化本地保存
                            sharedPreferencesHelper.putString("login_name", mEtUsername.getText().toString().trim());
                            sharedPreferencesHelper.putString("login_password", mEtPassword.getText().toString().trim());
                            sharedPreferencesHelper.putBoolean("auto_login", true);
                            // Domain, token and name are kept on the application object.
                            // getCategory reads the token back for its cookie, so these must be
                            // set before it runs.
                            MyApplication.getInstance().setDomain(loginEntity.getDomain());
                            MyApplication.getInstance().setToken(loginEntity.getToken());
                            MyApplication.getInstance().setName(loginEntity.getName());

                            //加载分类
                            getCategory();

                        } catch (Exception e) {
                            // Any exception while parsing or saving ends here, and the user stays
                            // on this screen with the button re-enabled by onFinish.
                            toast("未知错误");
                        }
                    } else {
                        toast(result.getValue().getValue().toString());
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String
                        responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    try {
                        // Error bodies are parsed as LoginResp to show the server's message; a
                        // body that cannot be parsed or has no value falls back to the generic
                        // string.
                        LoginResp loginResp = GsonUtils.fromJson(responseString, LoginResp.class);
                        toast(loginResp.getValue().getValue().toString());
                    } catch (Exception ex) {
                        toast(getString(R.string.unknown_error));
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // Undoes the lock set before the post. getCategory is asynchronous, so it may
                    // still be running when this happens.
                    mBtnLogin.setEnabled(true);
                    dismissProgress();
                }
            });
        }
    }

    void getCategory(){
        // The login token goes in as a cookie header on the client from HttpUtils.getClient()
        // before the request is sent, so this relies on setToken having already run on the login
        // success path.
        HttpUtils.getClient().addHeader("Cookie", "token=" + MyApplication.getInstance().getToken());
        HttpUtils.DEFAULT_URL = UrlConstants.getCategory();

        HttpUtils.get(new ObjectResponseHandler<CategoryResp>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, CategoryResp result) {
                if (result.isSuccess()) {
                    // The whole response is round-tripped through JSON into CategoryFormat to get
                    // typed access to its nested modules.
                    CategoryResp.CategoryFormat categoryResp = GsonUtils.fromJson(GsonUtils.toJson(result),CategoryResp.CategoryFormat.class);
                    List<CategoryResp.Module> modules =  categoryResp.getValue().getSysModule().getModules();
                    List<CategoryResp.Module> modulesTemp = new ArrayList<>();
                    // Only modules whose type is "1" are kept, and the filtered list replaces the
                    // original, so the SYS entries built below come only from those.
                    for(CategoryResp.Module module:modules){
                        if(module.getType().equals("1")){
                            modulesTemp.add(module);
                        }
                    }
                    categoryResp.getValue().getSysModule().setModules(modulesTemp);

                    Logger.d(LoginActivity.this,"======"+GsonUtils.toJson(categoryResp));

                    // Server order is hot tags first, keyed by tag id, then the filtered system
                    // modules, then the focus entries, both keyed by id. The boolean passed to the
                    // constructor is true only for hot entries.
                    List<CategoryResp.NewsCategory> newsCategories = new ArrayList<>();
                    for (CategoryResp.HotModule m : categoryResp.getValue().getHotModule()) {
                        CategoryResp.NewsCategory newsCategory = new CategoryResp.NewsCategory(CategoryResp.NewsCategory.HOT, true, m.getTag_name(), m.getTag_id());
                        newsCategories.add(newsCategory);
                    }
                    for (CategoryResp.Module m : categoryResp.getValue().getSysModule().getModules()) {
                        CategoryResp.NewsCategory newsCategory = new CategoryResp.NewsCategory(CategoryResp.NewsCategory.SYS, false, m.getId(), m.getName(), m.getModule_flag(), m.getType());
                        newsCategories.add(newsCategory);
                    }
                    for (CategoryResp.CustCategoryEntity c : categoryResp.getValue().getFocus()) {
                        CategoryResp.NewsCategory newsCategory = new CategoryResp.NewsCategory(CategoryResp.NewsCategory.CUST, false, c.getId(), c.getUid(), c.getName(), c.getFirst_keyword(), c.getSecond_keyword());
                        newsCategories.add(newsCategory);
                    }

                    /**
                     * 合并分类ID
                     *
                     */
                    CategoryResp.NewsCategoryList newsCategoryListLocal = null;
                    List<CategoryResp.NewsCategory> newsCategoriesLocal = null;
                    // The previously saved list is read from "news_category". If parsing it
                    // throws, the exception is caught and newsCategoryListLocal stays null, which
                    // leads to the no-cache branch.
                    String newsCategoryJson = SharedPreferencesHelper.getDefaultInstance(LoginActivity.this).getString("news_category");
                    Logger.d(WelcomeActivity.class.getSimpleName(),"====本地缓存===="+newsCategoryJson);
                    try {
                        newsCategoryListLocal = GsonUtils
                                .fromJson(newsCategoryJson, CategoryResp.NewsCategoryList.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (newsCategoryListLocal != null) {
                        newsCategoriesLocal = newsCategoryListLocal.getNewsCategories();
                    }
                    // The merge keeps the saved order. Cached entries the server still sends come
                    // first, in cached order, followed by new server entries in server order.
                    // Example: cached [SYS a, HOT t1] and server [HOT t1, HOT t2, SYS a] give keep
                    // [SYS a, HOT t1], add [HOT t2], result [SYS a, HOT t1, HOT t2]. A cached
                    // entry the server no longer sends is dropped.
                    if (newsCategoryListLocal != null && newsCategoriesLocal != null && newsCategoriesLocal.size() > 0) {
                        List<CategoryResp.NewsCategory> newsCategoriesKeep = new ArrayList<>();
                        // Entries match only within the same type: hot entries by tag id, system
                        // and custom entries by id. The cached object is kept rather than the
                        // server one, so its stored fields carry over. A cached entry that matches
                        // two server entries is added twice.
                        for (CategoryResp.NewsCategory newsCategoryTempLocal : newsCategoriesLocal) {
                            for (CategoryResp.NewsCategory c : newsCategories) {
                                if(newsCategoryTempLocal.getNewsType() == CategoryResp.NewsCategory.HOT && c.getNewsType() == CategoryResp.NewsCategory.HOT){
                                    if (c.getTag_id().equals(newsCategoryTempLocal.getTag_id())) {
                                        newsCategoriesKeep.add(newsCategoryTempLocal);
                                    }
                                }else if((newsCategoryTempLocal.getNewsType() == CategoryResp.NewsCategory.SYS
                                        &&c.getNewsType() == CategoryResp.NewsCategory.SYS)
                                        ||newsCategoryTempLocal.getNewsType() == CategoryResp.NewsCategory.CUST
                                        &&c.getNewsType() == CategoryResp.NewsCategory.CUST){
                                    if (c.getId().equals(newsCategoryTempLocal.getId())) {
                                        newsCategoriesKeep.add(newsCategoryTempLocal);
                                    }
                                }
                            }
                        }
                        Logger.d(WelcomeActivity.class.getSimpleName(),"=====keep==="+GsonUtils.toJson(newsCategoriesKeep));

                        // Server entries with no kept counterpart are appended. newsSort is not
                        // set for them here; only the no-cache branch assigns it.
                        List<CategoryResp.NewsCategory> newsCategoriesAdd = new ArrayList<>();
                        for (CategoryResp.NewsCategory newsCategoryTemp : newsCategories) {
                            boolean isAdd = true;
                            for (CategoryResp.NewsCategory newsCategoryKeep : newsCategoriesKeep) {
                                if(newsCategoryTemp.getNewsType() == CategoryResp.NewsCategory.HOT && newsCategoryKeep.getNewsType() == CategoryResp.NewsCategory.HOT){
                                    if (newsCategoryTemp.getTag_id().equals(newsCategoryKeep.getTag_id())) {
                                        isAdd = false;
                                        break;
                                    }
                                }else if((newsCategoryTemp.getNewsType() == CategoryResp.NewsCategory.SYS
                                        &&newsCategoryKeep.getNewsType() == CategoryResp.NewsCategory.SYS)
                                        ||newsCategoryTemp.getNewsType() == CategoryResp.NewsCategory.CUST
                                        &&newsCategoryKeep.getNewsType() == CategoryResp.NewsCategory.CUST){
                                    if (newsCategoryTemp.getId().equals(newsCategoryKeep.getId())) {
                                        isAdd = false;
                                        break;
                                    }
                                }
                            }
                            if (isAdd) {
                                newsCategoriesAdd.add(newsCategoryTemp);
                            }
                        }
                        newsCategories.clear();
                        newsCategories.addAll(newsCategoriesKeep);
                        newsCategories.addAll(newsCategoriesAdd);
                        Logger.d(WelcomeActivity.class.getSimpleName(),"=====add==="+GsonUtils.toJson(newsCategoriesAdd));
                    }else{
                        // With no usable cache, each entry's sort equals its position. For
                        // example, three hot tags get 0, 1 and 2, and the first system module gets
                        // 3.
                        for(int i=0;i<newsCategories.size();i++){
                            newsCategories.get(i).setNewsSort(i);
                        }
                    }
                    CategoryResp.NewsCategoryList newsCategoryList = new CategoryResp.NewsCategoryList();
                    newsCategoryList.setNewsCategories(newsCategories);
                    // The saved list becomes the cache for the next merge, and HomeActivity is
                    // started only after this write.
                    SharedPreferencesHelper.getDefaultInstance(LoginActivity.this).putString("news_category", GsonUtils.toJson(newsCategoryList));
                    // finish removes the login screen from the back stack, so Back from
                    // HomeActivity does not return here.
                    startActivity(new Intent(LoginActivity.this,HomeActivity.class));
                    finish();
                } else {
                    toast("初始化数据失败");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // The error body is read with the LoginResp shape; any parse failure or missing
                // value falls back to the generic message.
                try {
                    LoginResp loginResp = GsonUtils.fromJson(responseString, LoginResp.class);
                    toast(loginResp.getValue().getValue().toString());
                } catch (Exception ex) {
                    toast(getString(R.string.unknown_error));
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    public void toast(CharSequence charSequence) {
        Toast.makeText(this, charSequence, Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示progress
     */
    public MyProgressDialog showProgress() {
        // Created once and reused. It is made non-cancelable so Back cannot hide it while a login
        // request is running.
        if (mProgressDialog == null) {
            mProgressDialog = new MyProgressDialog(LoginActivity.this);
        }

        if (!mProgressDialog.isShowing()) {
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }
        return mProgressDialog;
    }

    /**
     * 隐藏progress
     */
    public void dismissProgress() {
        // Does nothing if the dialog was never created or is already hidden.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }


    /**
     * Taps still needed before the host dialog opens; reset to 7 when the window closes or the
     * dialog is triggered.
     */
    int tapsLeft = 7;

    private void showDialogBy7Click() {
        // The first tap only opens a five-second window and is not counted. The next seven taps
        // inside that window take tapsLeft from 7 to 0, so eight taps in total open the editor.
        if (!isTapWindowOpen) {
            isTapWindowOpen = true;
            final Timer tapWindowTimer = new Timer();
            tapWindowTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The timer's thread ends with this one task; the reset runs on the UI
                    // thread, where the taps are counted.
                    tapWindowTimer.cancel();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            isTapWindowOpen = false;
                            tapsLeft = 7;
                        }
                    });
                }
            }, 5000);
        } else {
            // If the window expires first, the posted reset restores 7 and closes the window, so
            // the next tap starts a new one.
            tapsLeft--;
            if (tapsLeft == 0) {
                doServerUrlEditor();
                // The counter and window are reset right after the dialog opens; the pending timer
                // still fires later and resets them again.
                tapsLeft = 7;
                isTapWindowOpen = false;
            }
        }
    }

    private void doServerUrlEditor() {
        // The dialog starts with the saved host, or with Config.getAbsUrl() when none is saved.
        String host = SharedPreferencesHelper.getDefaultInstance(this).getString("server_host");
        if (TextUtils.isEmpty(host)) {
            host = Config.getAbsUrl();
        }

        final EditText input = new EditText(this);
        input.setText(host);
        new AlertDialog.Builder(this)
                .setTitle("设置HOST")
                .setView(input).setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        String url = input.getText().toString();
                        // The entered text is stored exactly as typed, and DEFAULT_URL is
                        // reassigned from Config.getAbsUrl() straight afterwards. Cancel has no
                        // listener and only closes the dialog.
                        SharedPreferencesHelper.getDefaultInstance(LoginActivity.this).putString("server_host", url);
                        HttpUtils.DEFAULT_URL = Config.getAbsUrl();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null).show();
    }

}
