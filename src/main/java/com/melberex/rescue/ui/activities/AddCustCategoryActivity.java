/*
 * Screen for creating a custom news category. On confirm it checks the form and posts the name and
 * both keyword fields with the user's token cookie. It closes with RESULT_OK only when the server
 * confirms; otherwise it stays open and shows an error toast.
 */
package com.melberex.rescue.ui.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.melberex.rescue.MyApplication;
import com.melberex.rescue.R;
import com.melberex.rescue.entities.response.BaseRespOnly;
import com.melberex.rescue.global.UrlConstants;
import com.jsecode.library.net.http.HttpUtils;
import com.jsecode.library.net.http.ObjectResponseHandler;
import com.jsecode.library.utils.GsonUtils;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

/**
 * 添加定制分类: a name, first keywords and second keywords (words separated by spaces). The
 * server keeps it among the user's own categories, which the next category load brings in.
 */
public class AddCustCategoryActivity extends BaseActivity {
    EditText mEtName;
    EditText mEtFirstKeyword;
    EditText mEtSecondKeyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_cust_category);
        setTitle("添加分类");
        toolbar.setBackgroundColor(getResources().getColor(R.color.white));
        mEtName = (EditText) findViewById(R.id.et_name);
        mEtFirstKeyword = (EditText) findViewById(R.id.et_first_keyword);
        mEtSecondKeyword = (EditText) findViewById(R.id.et_second_keyword);
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCategory();
            }
        });
    }

    /**
     * Name and first keywords are required and are checked in that order, so only the first empty
     * field gets the error and the focus. Second keywords may be empty and are then sent as an
     * empty string.
     */
    void addCategory() {
        String name = mEtName.getText().toString().trim();
        String firstKeyword = mEtFirstKeyword.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            mEtName.setError("请输入分类名称");
            mEtName.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(firstKeyword)) {
            mEtFirstKeyword.setError("请输入一级关键词");
            mEtFirstKeyword.requestFocus();
            return;
        }
        RequestParams requestParams = new RequestParams();
        requestParams.put("name", name);
        requestParams.put("first_keyword", firstKeyword);
        requestParams.put("second_keyword", mEtSecondKeyword.getText().toString().trim());
        // The token is read at each request, so the token from the latest login is the one sent.
        HttpUtils.getClient().addHeader("Cookie", "token=" + MyApplication.getInstance().getToken());
        // HttpUtils.post takes no address and uses this shared static field instead, so the field
        // must be assigned right before the call.
        HttpUtils.DEFAULT_URL = UrlConstants.addCustCategory();
        HttpUtils.post(requestParams, new ObjectResponseHandler<BaseRespOnly>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, BaseRespOnly result) {
                // The request counts as done only when the flag is set and the value is exactly
                // the string "true". A success flag with any other value still ends in the error
                // toast.
                if (result.isSuccess() && "true".equals(result.getValue())) {
                    toast("添加成功");
                    setResult(RESULT_OK);
                    finish();
                } else {
                    toast(R.string.error);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                try {
                    // An error body is parsed as the same response type so that the server's
                    // message can be shown. A body that cannot be parsed, a missing body or a null
                    // value all fall through to the catch and the generic text.
                    BaseRespOnly resp = GsonUtils.fromJson(responseString, BaseRespOnly.class);
                    toast(resp.getValue().toString());
                } catch (Exception e) {
                    toast(getString(R.string.unknown_error));
                }
            }
        });
    }
}
