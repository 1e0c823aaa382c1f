/*
 * Read-only holder for one repair-list entry: record id, text content, status label and creation
 * time as a long, with no setters, exposed only through getters.
 */
package com.rensafen.o2o.data.model;

/**
 * 报修记录列表项（user/repair/list）
 */
public class RepairBean {
    private long rid;
    private String content;
    private String statusName;
    private long createDateLong;

    public long getRid() {
        return rid;
    }

    public String getContent() {
        return content;
    }

    public String getStatusName() {
        return statusName;
    }

    public long getCreateDateLong() {
        return createDateLong;
    }
}
