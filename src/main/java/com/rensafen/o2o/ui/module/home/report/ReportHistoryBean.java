package com.rensafen.o2o.ui.module.home.report;

/**
 * 报事记录列表项（user/twreport/list）
 */
public class ReportHistoryBean {
}
