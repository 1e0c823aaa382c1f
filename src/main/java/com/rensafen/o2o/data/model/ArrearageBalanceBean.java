/*
 * Holds an arrears response: per-cost entries with monthly debt rows, plus a payer summary with
 * the unpaid total.
 */
package com.rensafen.o2o.data.model;

import java.util.List;

/**
 * description: 欠费余额数据bean
 */

public class ArrearageBalanceBean {
	public List<TenementList> tenementList;
	public TenementPay  tenementPay   ;

	public class TtwDetailListList {
		public double debtsAmount    ;/* 月欠费金?*/
		public String feesDueDate;/*月份*/
	}
	public class TenementList {
		public List<TtwDetailListList> twDetailListList;
		public String costName;/* 物业费/管道气*/
		/**
		 * The total is text while each monthly debtsAmount is a double, so parse it before
		 * comparing.
		 */
		public String debtsAmount;/* 欠费金额总数*/
	}
	public class TenementPay {
		public String address       ; /*地址*/
		public String name          ; /*房主姓名*/
		public double noPayMoney    ; /*未缴金额*/
	}
}
