/*
 * Request body for updating a rescue case's basic information: a BaseReq subclass holding one
 * nested Params with the case id, real rescue type, special flag, crane and tow-board needs,
 * contact name and phone, province, city and county codes, rough address, its coordinates and a
 * remark. The numeric flags are boxed Integer, so an unset flag stays null instead of becoming 0,
 * while the coordinates are read and written through primitive double accessors.
 */
package com.melberex.rescue.entities.request;

import com.melberex.rescue.entities.BaseReq;

public class UpdateCaseBaseInfo extends BaseReq{
    /**
     * Built eagerly so callers can fill fields through getParams without creating a holder first.
     */
    Params params = new Params();

    public Params getParams() {
        return params;
    }

    public void setParams(Params params) {
        this.params = params;
    }

    /**
     * Every numeric code here is a nullable Integer with no default value, so a field nobody set
     * reads as null.
     */
    public static class Params {
        /**
         * 案件编号
         */
        String caseId;

        /**
         *:真实救援类型
         数据字典:REAL_RESCUE_TYPE
         */
        Integer realRescueType;

        /**
         * 	 RESCUE_SPECIAL_FLAG	救援特殊标注
         */
        Integer rescueSpecialFlag;

        /**
         * 	IS_USE_CRANES	是否需要吊车
         */
        Integer isUseCranes;
        /**
         *	IS_TOW_OR_SMALL_WHEELS	是否需要拖车小板
         */
        Integer isTowOrSmallWheels;

        /**
         * 	USER_NAME	联系人名称
         */
        String userName;

        /**
         * 	USER_PHONE	联系人电话
         */
        String userPhone;

        /**
         * RESCUE_PROVINCE_CODE	救援大致地址省code
         */
        String rescueProvinceCode;

        /**
         * RESCUE_CITY_CODE	救援大致地址市code
         */
        String rescueCityCode;

        /**
         * RESCUE_COUNTY_CODE	救援大致地址县code
         */
        String rescueCountyCode;

        /**
         * RESCUE_ADDRESS	救援大致地址
         */
        String rescueAddress;

        /**
         * 救援位置纬度
         */
        Double rescueAddrLat;

        /**
         * 救援位置经度
         */
        Double rescueAddrLon;

        /**
         * REMARK	其他信息
         */
        String remark;

        public String getCaseId() {
            return caseId;
        }

        public void setCaseId(String caseId) {
            this.caseId = caseId;
        }

        /**
         * Returns null when never set; a caller unboxing the result into an int must check for
         * null first.
         */
        public Integer getRealRescueType() {
            return realRescueType;
        }

        public void setRealRescueType(Integer realRescueType) {
            this.realRescueType = realRescueType;
        }

        public Integer getRescueSpecialFlag() {
            return rescueSpecialFlag;
        }

        public void setRescueSpecialFlag(Integer rescueSpecialFlag) {
            this.rescueSpecialFlag = rescueSpecialFlag;
        }

        /**
         * Boxed Integer, so null rather than 0 means the value was never supplied.
         */
        public Integer getIsUseCranes() {
            return isUseCranes;
        }

        public void setIsUseCranes(Integer isUseCranes) {
            this.isUseCranes = isUseCranes;
        }

        public Integer getIsTowOrSmallWheels() {
            return isTowOrSmallWheels;
        }

        public void setIsTowOrSmallWheels(Integer isTowOrSmallWheels) {
            this.isTowOrSmallWheels = isTowOrSmallWheels;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserPhone() {
            return userPhone;
        }

        public void setUserPhone(String userPhone) {
            this.userPhone = userPhone;
        }

        public String getRescueProvinceCode() {
            return rescueProvinceCode;
        }

        public void setRescueProvinceCode(String rescueProvinceCode) {
            this.rescueProvinceCode = rescueProvinceCode;
        }

        public String getRescueCityCode() {
            return rescueCityCode;
        }

        public void setRescueCityCode(String rescueCityCode) {
            this.rescueCityCode = rescueCityCode;
        }

        public String getRescueCountyCode() {
            return rescueCountyCode;
        }

        public void setRescueCountyCode(String rescueCountyCode) {
            this.rescueCountyCode = rescueCountyCode;
        }

        public String getRescueAddress() {
            return rescueAddress;
        }

        public void setRescueAddress(String rescueAddress) {
            this.rescueAddress = rescueAddress;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        /**
         * Unboxes rescueAddrLon, so it must have been set through setRescueAddrLon before this
         * call, or a NullPointerException follows.
         */
        public double getRescueAddrLon() {
            return rescueAddrLon;
        }

        /**
         * Autoboxes the primitive argument, so once set the coordinate cannot go back to null
         * through this setter.
         */
        public void setRescueAddrLon(double rescueAddrLon) {
            this.rescueAddrLon = rescueAddrLon;
        }

        /**
         * Unboxes the latitude and needs the same set-before-read order as the longitude getter.
         */
        public double getRescueAddrLat() {
            return rescueAddrLat;
        }

        public void setRescueAddrLat(double rescueAddrLat) {
            this.rescueAddrLat = rescueAddrLat;
        }
    }
}
