/*
 * Holds the data for one chat row, which MsgAdapter draws, sends and updates, and saveMsgs turns
 * into JSON with Gson.
 */
package com.rensafen.o2o.ui.module.smartvoice;

public class MsgBean {
    // 1左，其他右
    public int type;
    public String content;
    public String imgUrl;
    public boolean isRead = true;
    public int msgId;
    public int msgState;
    public int tagId;
    public int introductionId;
    public int oId;
    public int serverType;
}
