package com.rensafen.o2o.data.model;

/**
 * description: 卡片列表成功通知
 */

public class OilCardEvent {
}
