/*
 * Builds the full address of each server call by appending a fixed path to the base from Config,
 * which is read again on every call.
 */
package com.melberex.rescue.global;

/**
 * Server endpoints, each on top of Config.getAbsUrl(), so a changed server address applies to the
 * next request.
 */
public class UrlConstants {
    public static String getCategory() {
        return Config.getAbsUrl() + "category/list";
    }

    public static String addCustCategory() {
        return Config.getAbsUrl() + "category/addCust";
    }

    public static String getNewsUrl() {
        return Config.getAbsUrl() + "news/list";
    }

    public static String getHotNewsUrl() {
        return Config.getAbsUrl() + "news/hotList";
    }

    public static String getFavorites() {
        return Config.getAbsUrl() + "favorites/list";
    }

    public static String addFavorites() {
        return Config.getAbsUrl() + "favorites/add";
    }

    public static String removeFavorites() {
        return Config.getAbsUrl() + "favorites/remove";
    }

    public static String checkFavorites() {
        return Config.getAbsUrl() + "favorites/check";
    }

    public static String getUpdatePwdUrl() {
        return Config.getAbsUrl() + "user/updatePwd";
    }

    public static String getApiUrl() {
        return Config.getAbsUrl() + "api";
    }
}
