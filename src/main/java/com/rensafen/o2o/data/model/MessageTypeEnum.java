/*
 * Message type enum; TEXT is its only constant, holding code 0.
 */
package com.rensafen.o2o.data.model;

/**
 * 消息类型
 */
public enum MessageTypeEnum {
    TEXT(0), // 文字
    ;

    private int value;

    private MessageTypeEnum(int value) {
        this.value = value;
    }
}
