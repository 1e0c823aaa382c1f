/*
 * Read-only source and type codes for one service dialogue entry, filled by Gson.
 */
package com.rensafen.o2o.data.model;

/**
 * 服务对话的一条：类型（文字/图片/时间）与来源
 */
public class ServeContentItemBean {
    private int source;
    private int type;

    public int getSource() {
        return source;
    }

    public int getType() {
        return type;
    }
}
