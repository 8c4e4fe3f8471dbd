/*
 * Base for request objects whose JSON form, produced by GsonUtils in toString, carries the token
 * and a cmd named after the concrete class.
 */
package com.melberex.rescue.entities;

import com.melberex.rescue.MyApplication;
import com.jsecode.library.utils.GsonUtils;

public abstract class BaseReq {
    private String token;
    private String cmd;

    {
        cmd = firstCharToLower(getClass().getSimpleName());
        token = MyApplication.getInstance().getToken();
    }
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        return GsonUtils.toJson(this);
    }

    private String firstCharToLower(String str){
        // 首字母小写
        char[] chars = new char[1];
        chars[0] = str.charAt(0);
        String temp = new String(chars);
        String newTemp = temp.toLowerCase();
        return newTemp + str.substring(1,str.length());
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

}
