package com.melberex.rescue.entities.request;

import com.melberex.rescue.entities.BaseReq;

/**
 * Sends the push registration id of this install for the logged-in user.
 */
public class JpushUserRegist extends BaseReq {
    Params params = new Params();

    public Params getParams() {
        return params;
    }

    public static class Params {
        String registrationId;

        public void setRegistrationId(String registrationId) {
            this.registrationId = registrationId;
        }
    }
}
