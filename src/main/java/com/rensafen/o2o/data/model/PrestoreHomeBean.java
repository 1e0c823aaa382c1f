package com.rensafen.o2o.data.model;

import java.util.List;

/**
 * description: 预存首页预存列表
 */

public class PrestoreHomeBean {
	/**
	 * address : 9999-2-1-1 0001号
	 * balanceMoney : 50
	 * prestoreItemList : [{"restoreItemId":12,"costType":1,"minMoney":5,"maxMoney":100000,"name":"物业费-666","amount":1.3,"costName":"wuye","attach":"电"}]
	 */
	public String address     ;
	public double balanceMoney;

	/**
	 * Items that can be prestored, each bounded by minMoney and maxMoney.
	 */
	public List<PrestoreBean> prestoreItemList;

	public class PrestoreBean {
		/**
		 * restoreItemId : 12
		 * costType : 1
		 * minMoney : 5
		 * maxMoney : 100000
		 * name : 物业费-666
		 * amount : 1.3
		 * costName : wuye
		 * attach : 电
		 */

		public String costID       ;                /*预存物业传duan*/
		/**
		 * The item id from restoreItemId, for example 12.
		 */
		public int restoreItemId ;               /*预存项目id*/
		public double minMoney     ;                /*预存项目最低预存*/
		public double maxMoney     ;                /*预存项目英最高预存*/
		public String name         ;                /*预存项目名称*/
		public String attach       ;               /*物业有*/
		public String costName     ;                 /*物业有*/
		public int    costType     ;                 /*物业 1*/
		/**
		 * amount is a double, for example 1.3.
		 */
		public double amount       ;                 /*小维有*/
	}
}
