/*
 * One house address record with business, cell, unit and number parts, plus identification,
 * selection and default flags.
 */
package com.rensafen.o2o.data.model;

/**
 * description: 房屋列表返回房屋地址bean
 */

public class MyHouseBean {
	public String id;
	/**
	 * businessName : 123
	 * cellName : 456
	 * unit : 789
	 * vhcell : 123
	 * vhnum : 456
	 */
	public  String  businessName;
	public  int		businessType;
	public  String  cellName;
	public  String  unit;
	public  String  vhcell;
	public  String  vhnum;
	public  int		isIdent;
	public  boolean isCheck;

	/**
	 * Starts false until set.
	 */
	public boolean isDefault = false;
}
