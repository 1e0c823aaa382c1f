package com.rensafen.o2o.data.model;

import java.util.List;

/**
 * description: 预存余额bean
 */

public class PrestoreBalanceBean {
	/**
	 * dataList : [{"money":100,"name":"物业费"}]
	 */
	public List<PrestoreItem> dataList;
	/**
	 * The total balance. It defaults to 0 when absent.
	 */
	public double allMoney;

	/**
	 * One balance line per fee name.
	 */
	public class PrestoreItem {
		/**
		 * money : 100
		 * name : 物业费
		 */

		public double money;
		public String  name;
	}
}
