/*
 * Response whose only own payload is a single string value, on top of the fields BaseResp
 * supplies.
 */
package com.melberex.rescue.entities.response;

import com.melberex.rescue.entities.BaseResp;

public class BaseRespOnly extends BaseResp {
    String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
