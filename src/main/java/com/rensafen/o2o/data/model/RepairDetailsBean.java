/*
 * Holds one repair request and its flow of progress entries. The request part carries content, a
 * long id, an int status with its display name, a code, a creation value, a dealName and an int
 * flag. Each flow entry has content and a creation value.
 */
package com.rensafen.o2o.data.model;

import java.util.List;

public class RepairDetailsBean {
    /**
     * userRepair : {"content":"询问泥的","rid":"1179501704141002","status":60000,"statusName":"已结单"}
     * userRepairFlow : [{"content":"询问泥的","createDateLong":1492149561000}]
     */

    private UserRepairBean userRepair;
    /**
     * Null until set, so callers must check it before iterating the flow entries.
     */
    private List<UserRepairFlowBean> userRepairFlow;

    public UserRepairBean getUserRepair() {
        return userRepair;
    }

    public void setUserRepair(UserRepairBean userRepair) {
        this.userRepair = userRepair;
    }

    public List<UserRepairFlowBean> getUserRepairFlow() {
        return userRepairFlow;
    }

    public void setUserRepairFlow(List<UserRepairFlowBean> userRepairFlow) {
        this.userRepairFlow = userRepairFlow;
    }

    public static class UserRepairBean {
        /**
         * content : 询问泥的
         * rid : 1179501704141002
         * status : 60000
         * statusName : 已结单
         */

        private String content;
        /**
         * A long because ids like 1179501704141002 exceed the int maximum of 2147483647; narrowing
         * it to int would corrupt it.
         */
        private long rid;
        /**
         * Raw int code kept beside statusName, which carries the display text; the two are not
         * checked against each other.
         */
        private int status;
        private String statusName;
        /**
         * Plain int flag that is not in the sample, so it reads 0 when never set.
         */
        private int ifsocre;
        private String code;
        /**
         * A long, like createDateLong in the flow entries; it reads 0 when never set.
         */
        private long createDateLong;
        private String dealName;

        public String getDealName() {
            return dealName;
        }

        public void setDealName(String dealName) {
            this.dealName = dealName;
        }

        public long getCreateDateLong() {
            return createDateLong;
        }

        public void setCreateDateLong(long createDateLong) {
            this.createDateLong = createDateLong;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public int getIfsocre() {
            return ifsocre;
        }

        public void setIfsocre(int ifsocre) {
            this.ifsocre = ifsocre;
        }

        public String getStatusName() {
            return statusName;
        }

        public void setStatusName(String statusName) {
            this.statusName = statusName;
        }

        public long getRid() {
            return rid;
        }

        public void setRid(long rid) {
            this.rid = rid;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }

    /**
     * One flow entry: text content and a long creation value, e.g. 1492149561000 in the sample,
     * which is too large for an int.
     */
    public static class UserRepairFlowBean {
        /**
         * content : 询问泥的
         * createDateLong : 1492149561000
         */

        private String content;
        private long createDateLong;

        public long getCreateDateLong() {
            return createDateLong;
        }

        public void setCreateDateLong(long createDateLong) {
            this.createDateLong = createDateLong;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
