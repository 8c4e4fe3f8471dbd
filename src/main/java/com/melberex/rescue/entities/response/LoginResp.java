package com.melberex.rescue.entities.response;

import com.melberex.rescue.entities.BaseResp;

/**
 * The login answer wraps a second success flag and value: on success the inner value is a
 * LoginEntity, otherwise the message to show.
 */
public class LoginResp {
    Value value;

    public Value getValue() {
        return value;
    }

    public static class Value extends BaseResp {
        Object value;

        public Object getValue() {
            return value;
        }
    }

    public static class LoginEntity {
        String domain;
        String token;
        String name;

        public String getDomain() {
            return domain;
        }

        public String getToken() {
            return token;
        }

        public String getName() {
            return name;
        }
    }
}
