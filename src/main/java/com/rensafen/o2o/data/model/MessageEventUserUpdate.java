package com.rensafen.o2o.data.model;

/**
 * description: 用户信息变化通知
 */

public class MessageEventUserUpdate {
}
