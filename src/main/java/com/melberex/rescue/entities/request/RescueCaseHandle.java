/*
 * Request body for handling a rescue case, sent as a BaseReq subclass whose own state is one
 * nested Params holder. Params carries the case id, rescue type and reason, the handling method,
 * organization and staff, the real rescue and customer-signature coordinates, and the technician
 * and vehicle details. Callers fill the eagerly created Params through its setters, or replace it
 * with setParams, before the request goes out.
 */
package com.melberex.rescue.entities.request;

import com.melberex.rescue.entities.BaseReq;

public class RescueCaseHandle extends BaseReq{
    /**
     * Created eagerly so getParams returns a usable holder on a fresh request; only
     * setParams(null) can make it null.
     */
    Params params = new Params();

    public Params getParams() {
        return params;
    }

    /**
     * Replaces the whole holder; values set on the previous Params are not carried over to the new
     * one.
     */
    public void setParams(Params params) {
        this.params = params;
    }

    /**
     * Plain field holder; the dictionary codes rescueReason, dataTransMethod and dispathMethod are
     * primitive int and so never null, while the four coordinates are boxed Double and start out
     * null.
     */
    public static class Params {

        /**
         * 案件编号
         */
        String caseId;

        /**
         * RESCUE_TYPE	救援类型 数据字典:RESCUE_TYPE
         */
        String rescueType;

        /**
         *故障类别	数据字典:RESCUE_REASON
         */
        int rescueReason;

        /**
         *	HANDLE_METHOD	处理方式数据字典:HandleMethod
         */
        String handleMethod;

        /**
         *	DATA_TRANS_METHOD	资料传送方式数据字典:DataTransMethod
         */
        int dataTransMethod = 1;

        /**
         *	HANDLE_ORG_ID	处理机构编码
         */
        String handleOrgId;

        /**
         *	HANDLE_USER_ID	服务专员编号
         */
        String handleUserId;
        /**
         *	HANDLE_USER_NAME	服务专员名称
         */
        String handleUserName;
        /**
         * 不处理原因
         */
        String handleReason;

        /**
         * 真实救援位置纬度
         */
        Double rescueRealAddressLat;

        /**
         * 真实救援位置经度
         */
        Double rescueRealAddressLon;

        /**
         * 真实救援位置地址
         */
        String rescueRealAddress;

        /**
         * 客户签字位置经度
         */
        Double jisSignAddressLon;

        /**
         * 客户签字位置纬度
         */
        Double jisSignAddressLat;

        /**
         * 其他信息
         */
        String remark;

        /**
         *	DISPATH_METHOD	强制调度方式数据字典:CaseForceDispatchMethod
         */
        int dispathMethod = 1;

        /**
         *	RESCUE_JS_ID	救援技师编号
         */
        String rescueJsId;

        /**
         *	RESCUE_JS_NAME	救援技师名
         */
        String rescueJsName;

        /**
         * 救援车辆编号
         */
        String rescueVehId;

        /**
         * 救援车牌号
         */
        String rescueVehNo;

        public String getCaseId() {
            return caseId;
        }

        public void setCaseId(String caseId) {
            this.caseId = caseId;
        }

        public String getRescueType() {
            return rescueType;
        }

        public void setRescueType(String rescueType) {
            this.rescueType = rescueType;
        }

        /**
         * Returns 0 when never set, since the field is a primitive int with no initializer.
         */
        public int getRescueReason() {
            return rescueReason;
        }

        public void setRescueReason(int rescueReason) {
            this.rescueReason = rescueReason;
        }

        public String getHandleMethod() {
            return handleMethod;
        }

        public void setHandleMethod(String handleMethod) {
            this.handleMethod = handleMethod;
        }

        /**
         * Returns 1 unless setDataTransMethod changed it, because the field is initialized to 1
         * rather than left at 0.
         */
        public int getDataTransMethod() {
            return dataTransMethod;
        }

        public void setDataTransMethod(int dataTransMethod) {
            this.dataTransMethod = dataTransMethod;
        }

        public String getHandleOrgId() {
            return handleOrgId;
        }

        public void setHandleOrgId(String handleOrgId) {
            this.handleOrgId = handleOrgId;
        }

        public String getHandleUserId() {
            return handleUserId;
        }

        public void setHandleUserId(String handleUserId) {
            this.handleUserId = handleUserId;
        }

        public String getHandleUserName() {
            return handleUserName;
        }

        public void setHandleUserName(String handleUserName) {
            this.handleUserName = handleUserName;
        }

        public String getHandleReason() {
            return handleReason;
        }

        public void setHandleReason(String handleReason) {
            this.handleReason = handleReason;
        }

        /**
         * Unboxes the Double field, so setRescueRealAddressLat must have been called first; on a
         * fresh Params the field is null and unboxing it throws NullPointerException.
         */
        public double getRescueRealAddressLat() {
            return rescueRealAddressLat;
        }

        /**
         * Takes a primitive and autoboxes it, so once a value is set this setter cannot put the
         * field back to null.
         */
        public void setRescueRealAddressLat(double rescueRealAddressLat) {
            this.rescueRealAddressLat = rescueRealAddressLat;
        }

        /**
         * Same precondition as the latitude getter: the longitude must be set before it is read,
         * or unboxing null throws.
         */
        public double getRescueRealAddressLon() {
            return rescueRealAddressLon;
        }

        public void setRescueRealAddressLon(double rescueRealAddressLon) {
            this.rescueRealAddressLon = rescueRealAddressLon;
        }

        public String getRescueRealAddress() {
            return rescueRealAddress;
        }

        public void setRescueRealAddress(String rescueRealAddress) {
            this.rescueRealAddress = rescueRealAddress;
        }

        /**
         * Unboxes the signature longitude in the same way, so it must be set through
         * setJisSignAddressLon before this call.
         */
        public double getJisSignAddressLon() {
            return jisSignAddressLon;
        }

        public void setJisSignAddressLon(double jisSignAddressLon) {
            this.jisSignAddressLon = jisSignAddressLon;
        }

        /**
         * Unboxes the signature latitude, with the same set-before-read rule as the other
         * coordinate getters.
         */
        public double getJisSignAddressLat() {
            return jisSignAddressLat;
        }

        public void setJisSignAddressLat(double jisSignAddressLat) {
            this.jisSignAddressLat = jisSignAddressLat;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        /**
         * Returns 1 unless setDispathMethod changed it, as the field starts at 1 instead of 0.
         */
        public int getDispathMethod() {
            return dispathMethod;
        }

        public void setDispathMethod(int dispathMethod) {
            this.dispathMethod = dispathMethod;
        }

        public String getRescueJsId() {
            return rescueJsId;
        }

        public void setRescueJsId(String rescueJsId) {
            this.rescueJsId = rescueJsId;
        }

        public String getRescueJsName() {
            return rescueJsName;
        }

        public void setRescueJsName(String rescueJsName) {
            this.rescueJsName = rescueJsName;
        }

        public String getRescueVehId() {
            return rescueVehId;
        }

        public void setRescueVehId(String rescueVehId) {
            this.rescueVehId = rescueVehId;
        }

        public String getRescueVehNo() {
            return rescueVehNo;
        }

        public void setRescueVehNo(String rescueVehNo) {
            this.rescueVehNo = rescueVehNo;
        }
    }
}
