/*
 * Holds an app-version request, made of a device model code that defaults to MOBILE_MODEL and a
 * version string, and lets it cross Android component boundaries as a Parcel.
 */
package com.melberex.rescue.ui.appupdate;

import android.os.Parcel;
import android.os.Parcelable;

import com.melberex.rescue.entities.BaseReq;

public class ReqAppVersion extends BaseReq implements Parcelable {
    private static final long serialVersionUID = 1L;
    public static final String MOBILE_MODEL = "0";

    String mobilemodel;

    /***
     * 版本号
     */
    String version;

    /**
     * Every instance built this way starts with the default model code, so callers only need to
     * set the version.
     */
    public ReqAppVersion() {
        mobilemodel = MOBILE_MODEL;
    }

    public String getMobilemodel() {
        return mobilemodel;
    }

    public void setMobilemodel(String mobilemodel) {
        this.mobilemodel = mobilemodel;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only mobilemodel and version are written, in this order, and the Parcel constructor must
        // read them back in the same order.
        dest.writeString(this.mobilemodel);
        dest.writeString(this.version);
    }

    /**
     * Reads the two strings in the order writeToParcel wrote them, which restores mobilemodel and
     * version; CREATOR uses this to rebuild instances.
     */
    protected ReqAppVersion(Parcel in) {
        this.mobilemodel = in.readString();
        this.version = in.readString();
    }

    public static final Parcelable.Creator<ReqAppVersion> CREATOR = new Parcelable.Creator<ReqAppVersion>() {
        @Override
        public ReqAppVersion createFromParcel(Parcel source) {
            return new ReqAppVersion(source);
        }

        @Override
        public ReqAppVersion[] newArray(int size) {
            return new ReqAppVersion[size];
        }
    };
}
