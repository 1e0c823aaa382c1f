package com.rensafen.o2o.data.model;

import java.util.List;

/**
 * description: 预存历史
 */

public class PrestoreHistoryBean {
	/**
	 * pageIndex : 1
	 * pageTotal : 1
	 * dataTotal : 4
	 * prestoreItemList : [{"maxMoney":100000,"minMoney":5000,"name":"物业费-1","restoreItemId":12}]
	 * dataList : [{"oid":1,"inCode":"1231231414asd","finalPrice":100,"restoreItemName":"物业费","payDateLong":1487662114000}]
	 */
	public int                       pageIndex       ;
	/**
	 * pageIndex starts at 1 in the sample. pageTotal is the number of pages.
	 */
	public int                       pageTotal       ;
	public int                       dataTotal       ;
	/**
	 * Filter options, each bounded by minMoney and maxMoney.
	 */
	public List<PrestoreFitlerItemBean> prestoreItemList;
	public List<PrestoreHistoryItemBean> dataList        ;

	public class PrestoreFitlerItemBean {
		/**
		 * maxMoney : 100000
		 * minMoney : 5000
		 * name : 物业费-1
		 * restoreItemId : 12
		 */

		public double maxMoney     ;       /*预存过滤上限*/
		/**
		 * The range is given in yuan, for example 5000 to 100000.
		 */
		public double minMoney     ;       /*预存过滤下限*/
		public String name         ;       /*预存过滤名称*/
		public int    restoreItemId;       /*预存过滤对应id*/
	}

	public class PrestoreHistoryItemBean {
		/**
		 * oid : 1
		 * inCode : 1231231414asd
		 * finalPrice : 100
		 * restoreItemName : 物业费
		 * payDateLong : 1487662114000
		 */

		public int oid            ;       /*该条预存订单id*/
		public String    inCode         ;       /*预存物业入账*/
		public double finalPrice     ;       /*预存金额*/
		/**
		 * Epoch milliseconds, for example 1487662114000.
		 */
		public long                payDateLong     ;       /*预存日期*/
		public String    restoreItemName;             /*预存名称*/
	}
}
