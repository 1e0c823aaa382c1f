/*
 * Event object for EventBus posts: type and code are set once in the constructor and cannot
 * change, and data carries a payload of the type chosen by T.
 */
package com.rensafen.o2o.ui.module.door.beans;

/**
 * 门禁事件（EventBus）：code 区分事件，data 为事件内容
 */
public class EventBusBean<T> {
    private int type;
    private int code;
    private T data;

    public EventBusBean(int type, int code, T data) {
        this.type = type;
        this.code = code;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
