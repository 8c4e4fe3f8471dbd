/*
 * Lets a signed-in user change their password. onCreate inflates the layout and binds the views,
 * then init adds a watcher to each field that turns the confirm button on or off. A confirm click
 * runs updatePwd. It checks the trimmed fields again and posts the old and new password with the
 * session token sent as a cookie. On a "true" result it opens the login screen and closes itself;
 * otherwise it shows an error message.
 */
package com.melberex.rescue.ui.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melberex.rescue.MyApplication;
import com.melberex.rescue.R;
import com.melberex.rescue.entities.response.BaseRespOnly;
import com.melberex.rescue.entities.response.PasswordResp;
import com.melberex.rescue.global.UrlConstants;
import com.jsecode.library.net.http.HttpUtils;
import com.jsecode.library.net.http.ObjectResponseHandler;
import com.jsecode.library.ui.TextWatcher;
import com.jsecode.library.utils.GsonUtils;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

/**
 * 修改密码
 */
public class ChangePwdActivity extends BaseActivity {
    @Bind(R.id.et_old_pwd)
    EditText mEtOldPwd;
    @Bind(R.id.et_new_pwd)
    EditText mEtNewPwd;
    @Bind(R.id.btn_confirm)
    Button mBtnConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pwd);
        // Binding must follow setContentView so the views exist, and must come before init, which
        // uses mEtOldPwd and mEtNewPwd.
        ButterKnife.bind(this);
        init();
    }

    void init() {
        setTitle("更改密码");
        toolbar.setBackgroundColor(getResources().getColor(R.color.white));
        mEtOldPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Only the edited field's raw length is tested, so a field holding only spaces
                // counts as filled here; updatePwd trims and checks again before sending.
                if (s.length() == 0) {
                    mBtnConfirm.setEnabled(false);
                    mBtnConfirm.setBackgroundResource(R.drawable.circle_gray);
                } else {
                    // While the other field is still blank, the button keeps whatever state it
                    // already had.
                    if (!TextUtils.isEmpty(mEtNewPwd.getText().toString().trim())) {
                        mBtnConfirm.setBackgroundResource(R.drawable.button_selector);
                        mBtnConfirm.setEnabled(true);
                    }
                }
            }
        });

        // Mirror of the old-password watcher, with the two fields swapped.
        mEtNewPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    mBtnConfirm.setEnabled(false);
                    mBtnConfirm.setBackgroundResource(R.drawable.circle_gray);
                } else {
                    if (!TextUtils.isEmpty(mEtOldPwd.getText().toString().trim())) {
                        mBtnConfirm.setBackgroundResource(R.drawable.button_selector);
                        mBtnConfirm.setEnabled(true);
                    }
                }
            }
        });
    }

    public void updatePwd() {
        final String oldPwd = mEtOldPwd.getText().toString().trim();
        final String newPwd = mEtNewPwd.getText().toString().trim();
        // Only the first empty field is flagged, and the old one is checked first; if both are
        // empty, only mEtOldPwd shows an error.
        if (TextUtils.isEmpty(oldPwd)) {
            mEtOldPwd.setError("请输入旧密码");
        } else if (TextUtils.isEmpty(newPwd)) {
            mEtNewPwd.setError("请输入新密码");
        } else {
            RequestParams requestParams = new RequestParams();
            requestParams.put("old", oldPwd);
            requestParams.put("password", newPwd);
            // The token goes out as a Cookie header on the client returned by
            // HttpUtils.getClient().
            HttpUtils.getClient().addHeader("Cookie", "token="+MyApplication.getInstance().getToken());
            // post takes no URL argument, so the target comes from the static DEFAULT_URL.
            // HomeActivity also writes this field, so it is set immediately before each post.
            HttpUtils.DEFAULT_URL = UrlConstants.getUpdatePwdUrl();
            HttpUtils.post(requestParams, new ObjectResponseHandler<BaseRespOnly>() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, BaseRespOnly result) {
                    // Success needs both isSuccess() and a value of exactly "true"; any other
                    // value shows the generic error string.
                    if (result.isSuccess()) {
                        if(result.getValue().equals("true")){
                            toast("修改成功");
                            // After a successful change the user is sent to the login screen, and
                            // this screen is closed.
                            showActivity(LoginActivity.class);
                            finish();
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
                    // The error body is read as a PasswordResp and its value is shown as the
                    // message; any exception while parsing or reading it falls back to the
                    // unknown-error toast.
                    try{
                        PasswordResp bean = GsonUtils.fromJson(responseString,PasswordResp.class);
                        toast(bean.getValue());
                    }catch(Exception ex){
                        ex.printStackTrace();
                        toast(getString(R.string.unknown_error));
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        }
    }

    /**
     * Reached through the listener that the view binder sets on btn_confirm.
     */
    @OnClick(R.id.btn_confirm)
    public void onClick() {
        updatePwd();
    }
}
