package com.rensafen.o2o.data.model;

/**
 * 报修记录列表项（user/repair/list）
 */
public class RepairBean {
}
