/*
 * Base response holding only a success flag, read through isSuccess.
 */
package com.melberex.rescue.entities;

public class BaseResp {
    boolean success;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
