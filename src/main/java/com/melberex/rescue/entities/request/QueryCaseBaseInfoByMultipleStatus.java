/*
 * Case query request that can also travel through Android Parcels. Its Params holds the filter
 * values and paging, with maxSize defaulting to 20. The outer parcel holds only that Params, so
 * token and cmd are not carried; the BaseReq initializer sets them again when the object is
 * rebuilt from a parcel. The boxed Integer filters can be null and are written with writeValue, so
 * null survives the round trip.
 */
package com.melberex.rescue.entities.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.melberex.rescue.entities.BaseReq;

public class QueryCaseBaseInfoByMultipleStatus extends BaseReq implements Parcelable{
    /**
     * Starts as an empty Params; setParams may replace it, and a null params is written and read
     * back as null.
     */
    Params params = new Params();

    public Params getParams() {
        return params;
    }

    public void setParams(Params params) {
        this.params = params;
    }

    public QueryCaseBaseInfoByMultipleStatus() {
    }

    /**
     * The BaseReq initializer still runs before this body, so the token comes from MyApplication
     * at rebuild time, not from the sender's object.
     */
    protected QueryCaseBaseInfoByMultipleStatus(Parcel in) {
        params = in.readParcelable(Params.class.getClassLoader());
    }

    /**
     * The Parcel framework uses CREATOR to rebuild single objects and arrays of this type.
     */
    public static final Creator<QueryCaseBaseInfoByMultipleStatus> CREATOR = new Creator<QueryCaseBaseInfoByMultipleStatus>() {
        @Override
        public QueryCaseBaseInfoByMultipleStatus createFromParcel(Parcel in) {
            return new QueryCaseBaseInfoByMultipleStatus(in);
        }

        @Override
        public QueryCaseBaseInfoByMultipleStatus[] newArray(int size) {
            return new QueryCaseBaseInfoByMultipleStatus[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only params; a token or cmd changed through setToken or setCmd is lost across a
        // parcel.
        dest.writeParcelable(params, flags);
    }

    /**
     * Search filters plus paging; String fields left null stay null through writeString and
     * readString.
     */
    public static class Params implements Parcelable{
        private String rescueStatusArray;
        private String provinceCode;
        private String cityCode;
        private String caseFromOrgId;
        private String caseId;
        private String vehNo;
        private String userPhone;
        private String vehIdentiNo;
        /**
         * Boxed, so an unset filter can stay null, unlike startRow and maxSize, which always hold
         * a number.
         */
        private Integer rescueType;
        private Integer rescueReason;
        private String caseReptMonth;
        private Integer bookFlag;
        private int startRow;
        /**
         * new Params() gives 20, while a Params rebuilt from a parcel takes the value that was
         * written.
         */
        private int maxSize = 20;

        private String caseReptTimeStart;

        private String caseReptTimeEnd;

        public String getRescueStatusArray (){
            return rescueStatusArray;
        }

        public void setRescueStatusArray(String rescueStatusArray) {
            this.rescueStatusArray = rescueStatusArray;
        }

        public String getProvinceCode (){
            return provinceCode;
        }

        public void setProvinceCode(String provinceCode) {
            this.provinceCode = provinceCode;
        }

        public String getCityCode (){
            return cityCode;
        }

        public void setCityCode(String cityCode) {
            this.cityCode = cityCode;
        }

        public String getCaseFromOrgId (){
            return caseFromOrgId;
        }

        public void setCaseFromOrgId(String caseFromOrgId) {
            this.caseFromOrgId = caseFromOrgId;
        }

        public String getCaseId (){
            return caseId;
        }

        public void setCaseId(String caseId) {
            this.caseId = caseId;
        }

        public String getVehNo (){
            return vehNo;
        }

        public void setVehNo(String vehNo) {
            this.vehNo = vehNo;
        }

        public String getUserPhone (){
            return userPhone;
        }

        public void setUserPhone(String userPhone) {
            this.userPhone = userPhone;
        }

        public String getVehIdentiNo (){
            return vehIdentiNo;
        }

        public void setVehIdentiNo(String vehIdentiNo) {
            this.vehIdentiNo = vehIdentiNo;
        }

        public Integer getRescueType (){
            return rescueType;
        }

        public void setRescueType(Integer rescueType) {
            this.rescueType = rescueType;
        }

        public Integer getRescueReason (){
            return rescueReason;
        }

        /**
         * With an int argument Java picks this overload and boxes the value; the Integer overload
         * further down is the one that accepts null.
         */
        public void setRescueReason(int rescueReason) {
            this.rescueReason = rescueReason;
        }

        public String getCaseReptMonth (){
            return caseReptMonth;
        }

        public void setCaseReptMonth(String caseReptMonth) {
            this.caseReptMonth = caseReptMonth;
        }

        public Integer getBookFlag (){
            return bookFlag;
        }

        public void setBookFlag(Integer bookFlag) {
            this.bookFlag = bookFlag;
        }

        public int getStartRow (){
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

        /**
         * Overload of setRescueReason(int) that can store null.
         */
        public void setRescueReason(Integer rescueReason) {
            this.rescueReason = rescueReason;
        }

        public String getCaseReptTimeStart() {
            return caseReptTimeStart;
        }

        public void setCaseReptTimeStart(String caseReptTimeStart) {
            this.caseReptTimeStart = caseReptTimeStart;
        }

        public String getCaseReptTimeEnd() {
            return caseReptTimeEnd;
        }

        public void setCaseReptTimeEnd(String caseReptTimeEnd) {
            this.caseReptTimeEnd = caseReptTimeEnd;
        }

        public Params() {
        }

        /**
         * Reads the sixteen values in exactly the order writeToParcel writes them, each with the
         * matching method. Moving, adding or removing a field on one side only shifts every later
         * value.
         */
        protected Params(Parcel in) {
            rescueStatusArray = in.readString();
            provinceCode = in.readString();
            cityCode = in.readString();
            caseFromOrgId = in.readString();
            caseId = in.readString();
            vehNo = in.readString();
            userPhone = in.readString();
            vehIdentiNo = in.readString();
            // readValue returns null where writeValue wrote null, so an unset rescueType stays
            // null.
            rescueType = (Integer) in.readValue(Integer.class.getClassLoader());
            rescueReason = (Integer) in.readValue(Integer.class.getClassLoader());
            caseReptMonth = in.readString();
            bookFlag = (Integer) in.readValue(Integer.class.getClassLoader());
            startRow = in.readInt();
            // Replaces the default 20 with whatever the sender held.
            maxSize = in.readInt();
            caseReptTimeStart = in.readString();
            caseReptTimeEnd = in.readString();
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

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(rescueStatusArray);
            dest.writeString(provinceCode);
            dest.writeString(cityCode);
            dest.writeString(caseFromOrgId);
            dest.writeString(caseId);
            dest.writeString(vehNo);
            dest.writeString(userPhone);
            dest.writeString(vehIdentiNo);
            // writeValue tags the value's type and accepts null, which writeInt could not do for
            // these Integer fields.
            dest.writeValue(rescueType);
            dest.writeValue(rescueReason);
            dest.writeString(caseReptMonth);
            dest.writeValue(bookFlag);
            dest.writeInt(startRow);
            dest.writeInt(maxSize);
            dest.writeString(caseReptTimeStart);
            dest.writeString(caseReptTimeEnd);
        }
    }

}
