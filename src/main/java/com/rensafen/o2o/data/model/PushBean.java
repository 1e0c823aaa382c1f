/*
 * Holds the extra data attached to a push, parsed by Gson and read-only afterwards. pushType picks
 * the kind of push, and dataType with url, title, serviceType, showType, oid and content carry the
 * parameters for that kind.
 */
package com.rensafen.o2o.data.model;

/**
 * 推送附带的数据：推送类型（1 普通消息，2 智能语音）、数据类型与其参数
 */
public class PushBean {
    private int pushType;
    private int dataType;
    private String url;
    private String title;
    private int serviceType;
    private int showType;
    private int oid;
    private String content;

    public int getPushType() {
        return pushType;
    }

    public int getDataType() {
        return dataType;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public int getServiceType() {
        return serviceType;
    }

    public int getShowType() {
        return showType;
    }

    public int getOid() {
        return oid;
    }

    public String getContent() {
        return content;
    }
}
