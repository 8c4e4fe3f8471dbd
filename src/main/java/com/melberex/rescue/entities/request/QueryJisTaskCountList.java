/*
 * Request that can pass through Android Parcels. Only the nested Params goes into the parcel:
 * jisName and jisPhone filters, a caseRept begin and end time, and paging with maxSize defaulting
 * to 10. Token and cmd are therefore not carried, and the BaseReq initializer sets them again when
 * the object is rebuilt.
 */
package com.melberex.rescue.entities.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.melberex.rescue.entities.BaseReq;

public class QueryJisTaskCountList extends BaseReq implements Parcelable{
    Params params = new Params();

    public Params getParams() {
        return params;
    }

    public void setParams(Params params) {
        this.params = params;
    }

    public QueryJisTaskCountList() {

    }

    /**
     * BaseReq's initializer has already run here, giving the current MyApplication token rather
     * than the sender's.
     */
    protected QueryJisTaskCountList(Parcel in) {
        params = in.readParcelable(Params.class.getClassLoader());
    }

    public static final Creator<QueryJisTaskCountList> CREATOR = new Creator<QueryJisTaskCountList>() {
        @Override
        public QueryJisTaskCountList createFromParcel(Parcel in) {
            return new QueryJisTaskCountList(in);
        }

        @Override
        public QueryJisTaskCountList[] newArray(int size) {
            return new QueryJisTaskCountList[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only params is written; a changed token or cmd does not survive the parcel.
        dest.writeParcelable(params, flags);
    }

    /**
     * The four String fields may be null; writeString and readString keep null as null.
     */
    public static class Params implements Parcelable{
        String jisName;
        String jisPhone;
        String caseReptBeginTime;
        String caseReptEndTime;

        int startRow;
        /**
         * The default 10 applies to new Params() only; the parcel constructor overwrites it with
         * the written value.
         */
        int maxSize = 10;

        public String getJisName() {
            return jisName;
        }

        public void setJisName(String jisName) {
            this.jisName = jisName;
        }

        public String getJisPhone() {
            return jisPhone;
        }

        public void setJisPhone(String jisPhone) {
            this.jisPhone = jisPhone;
        }

        public String getCaseReptBeginTime() {
            return caseReptBeginTime;
        }

        public void setCaseReptBeginTime(String caseReptBeginTime) {
            this.caseReptBeginTime = caseReptBeginTime;
        }

        public String getCaseReptEndTime() {
            return caseReptEndTime;
        }

        public void setCaseReptEndTime(String caseReptEndTime) {
            this.caseReptEndTime = caseReptEndTime;
        }

        public int getStartRow() {
            return startRow;
        }

        public void setStartRow(int startRow) {
            this.startRow = startRow;
        }

        public int getMaxSize() {
            return maxSize;
        }

        public void setMaxSize(int maxSize) {
            this.maxSize = maxSize;
        }

        public Params() {
        }

        /**
         * Reads six values in the same order and with the same methods as writeToParcel; a
         * mismatch on either side shifts every later field.
         */
        protected Params(Parcel in) {
            jisName = in.readString();
            jisPhone = in.readString();
            caseReptBeginTime = in.readString();
            caseReptEndTime = in.readString();
            startRow = in.readInt();
            maxSize = in.readInt();
        }

        public static final Creator<Params> CREATOR = new Creator<Params>() {
            @Override
            public Params createFromParcel(Parcel in) {
                return new Params(in);
            }

            @Override
            public Params[] newArray(int size) {
                return new Params[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Must stay in step with Params(Parcel) in order and method.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(jisName);
            dest.writeString(jisPhone);
            dest.writeString(caseReptBeginTime);
            dest.writeString(caseReptEndTime);
            dest.writeInt(startRow);
            dest.writeInt(maxSize);
        }
    }
}
