package com.melberex.rescue.entities.response;

import com.melberex.rescue.entities.BaseResp;

import java.util.List;

/**
 * value is read as Object; Value gives the same answer with the list of news items typed.
 */
public class FavoritesResp extends BaseResp {
    Object value;

    public Object getValue() {
        return value;
    }

    public static class Value {
        List<NewsResp.NewsEntity> value;

        public List<NewsResp.NewsEntity> getValue() {
            return value;
        }
    }
}
