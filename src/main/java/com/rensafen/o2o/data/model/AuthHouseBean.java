/*
 * Bundles one default house and three separate MyHouseBean lists; any list never assigned stays
 * null.
 */
package com.rensafen.o2o.data.model;

import java.util.List;

/**
 * description: 添加房屋bean
 */

public class AuthHouseBean {
	/**
	 * defalutHouse : {"businessName":"123","cellName":"456","unit":"789","vhcell":"123","vhnum":"456"}
	 * houseList : [{"businessName":"hk","cellName":"hk","unit":"hk1","vhcell":"hk","vhnum":"hk2"}]
	 */
	public MyHouseBean         defalutHouse;
	public List<MyHouseBean>   houseList;
	public List<MyHouseBean>   allHouseList;
	public List<MyHouseBean>   houses;
}
