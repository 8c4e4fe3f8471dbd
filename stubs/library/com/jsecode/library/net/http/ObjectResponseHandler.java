/*
 * Stand-in for the maker's helper library (com.jsecode.library): a loopj text handler that parses
 * the body with Gson into the subclass's type argument T. A body that does not parse, and every
 * HTTP failure, reach onFailure with the body text; loopj calls onFinish after either.
 */
package com.jsecode.library.net.http;

import com.google.gson.Gson;
import com.jsecode.library.utils.Logger;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class ObjectResponseHandler<T> extends TextHttpResponseHandler {

    public abstract void onSuccess(int statusCode, Header[] headers, T result);

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        T result;
        try {
            result = new Gson().fromJson(responseString, resultType());
            if (result == null) {
                throw new IllegalStateException("empty body");
            }
        } catch (RuntimeException e) {
            onFailure(statusCode, headers, responseString, e);
            return;
        }
        onSuccess(statusCode, headers, result);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        Logger.e(this, "request failed: " + statusCode + " " + responseString + " " + throwable);
    }

    private Type resultType() {
        Class<?> type = getClass();
        while (type.getSuperclass() != ObjectResponseHandler.class) {
            type = type.getSuperclass();
        }
        return ((ParameterizedType) type.getGenericSuperclass()).getActualTypeArguments()[0];
    }
}
