package com.rensafen.o2o.ui.module.home.report;

/**
 * 报事详情（user/twreport/dtl）
 */
public class ReportDetailBean {
}
