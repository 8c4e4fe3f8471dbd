/*
 * Request filtered by jisAcctId, taskStatus and a caseRept begin and end time, paged with maxSize
 * defaulting to 20; unlike the other query requests here it is not Parcelable.
 */
package com.melberex.rescue.entities.request;

import com.melberex.rescue.entities.BaseReq;

public class QueryJisTaskListByJisIdTaskStatus extends BaseReq {
    Params params = new Params();

    public Params getParams() {
        return params;
    }

    public void setParams(Params params) {
        this.params = params;
    }

    public static class Params {
        /**
         * The String filters stay null until set.
         */
        String jisAcctId;

        String caseReptBeginTime;

        String caseReptEndTime;

        /**
         * taskStatus, startRow and maxSize are primitives, so they always hold a value: 0, 0 and
         * 20 unless set.
         */
        int taskStatus;
        int startRow;
        int maxSize = 20;

        public String getJisAcctId() {
            return jisAcctId;
        }

        public void setJisAcctId(String jisAcctId) {
            this.jisAcctId = jisAcctId;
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

        public int getTaskStatus() {
            return taskStatus;
        }

        public void setTaskStatus(int taskStatus) {
            this.taskStatus = taskStatus;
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
    }
}
